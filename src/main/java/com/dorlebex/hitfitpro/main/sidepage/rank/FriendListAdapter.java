/*
 * Binds a list of FriendEntity rows into a RecyclerView as a step leaderboard. Each row gets a
 * circle-cropped portrait loaded through Glide, a display name, today's step count, and a rank
 * badge for the first three positions. The list is held by reference, so the owner changes it in
 * place and calls notifyDataSetChanged to redraw.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.rank.entity.FriendEntity;

import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.ViewHolder> {

    /**
     * Shared with the caller rather than copied, and its order is the display order that decides
     * which rows get badges. A null list counts as empty in getItemCount.
     */
    private List<FriendEntity> friends;
    private Context context;

    public FriendListAdapter(Context context, List<FriendEntity> friends) {
        this.friends = friends;
        this.context = context;
    }

    @NonNull
    @Override
    public FriendListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_friend_list, parent, false);
        return new FriendListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        FriendEntity friend = friends.get(position);

        // The placeholder portrait shows while the image loads, and the circle crop is applied to
        // the loaded bitmap.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.main_drawer_default_portrait);
        Glide.with(context).load(friend.getHeadImg()).apply(options).into(holder.headImage);

        // Fall back to the part of the user id before "@" when no name is set
        if (CommonUtils.isBlank(friend.getName()) && friend.getUserId().contains("@")) {
            // The fallback writes into the entity itself, so it sticks for later binds. For
            // example, user id "abc@def" gives the name "abc". An id without "@" keeps the blank
            // name.
            String a[] = friend.getUserId().split("@");
            friend.setName(a[0]);
        }
        holder.nameText.setText(friend.getName());
        holder.valueText.setText(String.valueOf(friend.getTodayStep()));
        // The badge depends only on position, not on the step value, so the list must already be
        // sorted. Rows 0, 1 and 2 get the first, second and third badges.
        switch (position) {
            case 0:
                holder.numberImage.setVisibility(View.VISIBLE);
                holder.numberImage.setImageResource(R.drawable.leaderboard_no1);
                break;
            case 1:
                holder.numberImage.setVisibility(View.VISIBLE);
                holder.numberImage.setImageResource(R.drawable.leaderboard_no2);
                break;
            case 2:
                holder.numberImage.setVisibility(View.VISIBLE);
                holder.numberImage.setImageResource(R.drawable.leaderboard_no3);
                break;
            default:
                // Hiding is required because holders are recycled. Without it, a holder that once
                // showed a top-three badge would keep it when rebound to a lower row.
                holder.numberImage.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return friends == null ? 0 : friends.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView numberImage, headImage;
        RelativeLayout headLayout;
        NormalTextView nameText;
        NormalTextView valueText;
        NormalTextView unitText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            numberImage = (ImageView) itemView.findViewById(R.id.iv_number);
            headImage = (ImageView) itemView.findViewById(R.id.iv_head);
            headLayout = (RelativeLayout) itemView.findViewById(R.id.layout_head);
            nameText = (NormalTextView) itemView.findViewById(R.id.tv_name);
            valueText = (NormalTextView) itemView.findViewById(R.id.tv_value);
            unitText = (NormalTextView) itemView.findViewById(R.id.tv_unit);
        }
    }
}
