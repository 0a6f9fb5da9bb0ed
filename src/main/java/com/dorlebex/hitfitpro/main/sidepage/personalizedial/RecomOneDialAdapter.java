/*
 * Follows the same confirm-then-post flow as the named dial list, but each cell of item_dial_one
 * shows only the dial icon. A tap on the icon builds a yes/no dialog from the shared builder.
 * Confirming dismisses it and posts the tapped DialItem on the default EventBus, while cancelling
 * just dismisses it.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecomOneDialAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DialItem> items;
    CustomDialog.Builder builder;
    /**
     * Reassigned on every tap; both button handlers dismiss through this field, so after two quick
     * taps they close the newer dialog.
     */
    CustomDialog dialog;
    public RecomOneDialAdapter(Context context, List<DialItem> items) {
        this.context = context;
        this.items = items;
        builder = new CustomDialog.Builder(context);
    }

    @NonNull
    public OneDialViewHolder createDialViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dial_one, parent, false);
        final OneDialViewHolder holder = new OneDialViewHolder(view);
        // Bound once per holder; holder.getPosition() is read inside the confirm handler, so a
        // recycled holder posts the item it shows when confirmed.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("dialpush0410rv","onCreateViewHolder onClick\t");
                // Theme, size, non-cancelable mode, layout, button captions and message are all
                // set on the shared builder before create; an exception anywhere in the chain is
                // caught and only logged.
                try {
                    dialog = builder.setTheme(R.style.Dialog).setHeight(R.dimen.common_dialog_height).setWidth(R.dimen.common_dialog_width).setCancelable(false).setContentView2(R.layout.commondialog).setText2(R.id.tv_confirm, HitFitApplication.getInstance().getString(R.string.commonUI_yes)).setText2(R.id.tv_cancel, HitFitApplication.getInstance().getString(R.string.commonUI_no)).
                            setText2(R.id.tv_tipMessageMain, "Whether to push the dial \nto the watch").setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }).setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The log shows the item's index next to its mirror within its group
                            // of four, e.g. index 6 gives (6/4+1)*4-(6%4)-1 = 8-2-1 = 5.
                            int index= items.get(holder.getPosition()).getIndex();
                            Log.d("dialpush0410rv","onCreateViewHolder\t"+index+"\t"+(((index/4)+1)*4-(index%4)-1));
                            // The event posted is the DialItem itself, not just its index.
                            EventBus.getDefault().post(items.get(holder.getPosition()));
                        }
                    }).create();
                    dialog.show();
                }catch (Exception e){
                    Log.d("dialpush0410rv","onCreateViewHolder onClick\t"+e.toString());
                }

            }
        });
        return holder;
    }

    /**
     * Only the drawable is set; DialItem names are not shown in this layout.
     */
    public void bindDialViewHolder(@NonNull OneDialViewHolder holder, int position) {
        final DialItem item = items.get(position);

        holder.image.setImageDrawable(item.getIcon());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders always come from createDialViewHolder, which only builds OneDialViewHolder.
        bindDialViewHolder((OneDialViewHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDialViewHolder(parent,viewType);
    }

    static class OneDialViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public OneDialViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_item_dial);
        }

    }
}
