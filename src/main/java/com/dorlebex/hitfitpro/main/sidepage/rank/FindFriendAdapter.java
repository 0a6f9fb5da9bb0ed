/*
 * Renders users as list rows, each with an avatar, a name and either an add-friend button or
 * agree/refuse buttons, depending on showActions. getView recycles rows through a ViewHolder kept
 * in the view's tag. Every button stores its row position as its tag, so a click reports the
 * current position to the ItemClickListener. The adapter reads the caller's list directly and
 * writes back into its entities: a derived name, and a mark change after an add click.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.rank.listener.ItemClickListener;
import com.dorlebex.hitfitpro.main.sidepage.rank.entity.FriendEntity;

import java.util.List;

public class FindFriendAdapter extends BaseAdapter {

    Context context;
    /**
     * This is the caller's list itself, so the caller must call notifyDataSetChanged after
     * changing it.
     */
    List<FriendEntity> items;
    boolean showActions;//显示同意拒绝按钮

    private ItemClickListener listener;

    static class ViewHolder {
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.tv_name)
        NormalTextView tvName;
        @BindView(R.id.btn_agree)
        NormalTextView btnAgree;
        @BindView(R.id.btn_refuse)
        NormalTextView btnRefuse;
        @BindView(R.id.layout_agree_or_refuse)
        LinearLayout layoutAgreeOrRefuse;
        @BindView(R.id.btn_addFriend)
        NormalTextView btnAddFriend;
        @BindView(R.id.tv_email)
        NormalTextView tvEmail;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public FindFriendAdapter(Context context, List<FriendEntity> items, boolean showActions, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.showActions = showActions;
        this.listener = listener;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay stable across data changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A null convertView means a fresh row, so a new holder is inflated and bound. Otherwise
        // the holder saved in the view's tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_add_friend, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final FriendEntity entity = items.get(position);
        // The avatar is circle-cropped, and the default portrait is shown while the image loads.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(R.drawable.main_drawer_default_portrait);
        Glide.with(convertView)
                .load(entity.getHeadImg())
                .apply(requestOptions)
                .into(viewHolder.ivHead);

        // A blank name falls back to the user id's text before the first '@', e.g. user id
        // 'abc@xyz' gives the name 'abc'. The entity itself is updated, so the fallback persists.
        // An id starting with '@' yields an empty name.
        if (CommonUtils.isBlank(entity.getName()) && entity.getUserId().contains("@")) {
            entity.setName(entity.getUserId().split("@")[0]);
        }
        viewHolder.tvName.setText(entity.getName());
        viewHolder.layoutAgreeOrRefuse.setVisibility(showActions ? View.VISIBLE : View.GONE);
        // The add button appears only when showActions is false, and never on the current user's
        // own row.
        viewHolder.btnAddFriend.setVisibility((!showActions && !entity.getUserId().equals(DatabaseManager.getInstance().getCurrentUserId())) ? View.VISIBLE : View.GONE);
        viewHolder.btnAddFriend.setTag(position);
        // mark 0 shows the already-friend text, mark 1 an active add button, and any other value a
        // greyed add button.
        if (entity.getMark() == 0) {
            Log.d("dorlebex0727", "0");
            viewHolder.btnAddFriend.setText(R.string.friend_stateAlreadyFriend);
            viewHolder.btnAddFriend.setBackground(context.getResources().getDrawable(R.drawable.add_friend_btn_bg_grey));
            viewHolder.btnAddFriend.setClickable(false);
        } else if (entity.getMark() == 1) {
            Log.d("dorlebex0727", "1");
            viewHolder.btnAddFriend.setText(R.string.friend_stateAddFriend);
            viewHolder.btnAddFriend.setBackground(context.getResources().getDrawable(R.drawable.add_friend_btn_bg_greed));
            viewHolder.btnAddFriend.setClickable(true);
            // The click sends the position, option 0 and false, then greys the button and sets
            // mark to 2 on the entity. A later rebind of this row therefore takes the greyed
            // branch instead of offering the request again.
            viewHolder.btnAddFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        Log.d("dorlebex0727", "click add friend");
                        listener.onClick(((Integer) view.getTag()), 0, false);
                        viewHolder.btnAddFriend.setBackground(context.getResources().getDrawable(R.drawable.add_friend_btn_bg_grey));
                        entity.setMark(2);
                        viewHolder.btnAddFriend.setClickable(false);
                    }
                }
            });
        } else {
            Log.d("dorlebex0727", "2");
            viewHolder.btnAddFriend.setText(R.string.friend_stateAddFriend);
            viewHolder.btnAddFriend.setBackground(context.getResources().getDrawable(R.drawable.add_friend_btn_bg_grey));
            viewHolder.btnAddFriend.setClickable(false);
        }

        // Agree reports option 0 and refuse reports option 1, both with true. Positions come from
        // tags set on every bind, so a recycled row never reports the position it was first drawn
        // for.
        viewHolder.btnAgree.setTag(position);
        viewHolder.btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(((Integer) view.getTag()), 0, true);
                }
            }
        });
        viewHolder.btnRefuse.setTag(position);
        viewHolder.btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(((Integer) view.getTag()), 1, true);
                }
            }
        });
        return convertView;
    }

}
