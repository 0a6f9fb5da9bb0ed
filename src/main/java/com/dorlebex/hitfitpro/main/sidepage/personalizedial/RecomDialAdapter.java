/*
 * Shows each DialItem as an icon with its name in a RecyclerView. When an icon is tapped, it asks
 * for confirmation in a yes/no dialog before posting that DialItem on the default EventBus. The
 * confirm and cancel handlers both dismiss through the shared dialog field, which is reassigned on
 * each tap, so they act on the dialog from the latest tap.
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
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecomDialAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DialItem> items;
    /**
     * Created once in the constructor and reused for every tap's dialog.
     */
    CustomDialog.Builder builder;
    CustomDialog dialog;
    public RecomDialAdapter(Context context, List<DialItem> items) {
        this.context = context;
        this.items = items;
        builder = new CustomDialog.Builder(context);
    }

    @NonNull
    public DialViewHolder createDialViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dial_has_name, parent, false);
        final DialViewHolder holder = new DialViewHolder(view);
        // The click listener is set once when the holder is created, not on each bind, so the item
        // is looked up from the holder's position only at confirm time.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("dialpush0410rv","onCreateViewHolder onClick\t");
                // Any exception while building or showing the dialog is only logged, so the tap
                // then has no visible effect.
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
                            // The logged second number mirrors index inside its block of four:
                            // index 5 gives ((5/4)+1)*4-(5%4)-1 = 8-1-1 = 6, and index 0 gives 3.
                            int index= items.get(holder.getPosition()).getIndex();
                            Log.d("dialdev0410rv","onCreateViewHolder\t"+index+"\t"+(((index/4)+1)*4-(index%4)-1));
                            // Subscribers receive the DialItem object held in the list itself.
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

    public void bindDialViewHolder(@NonNull DialViewHolder holder, int position) {
        final DialItem item = items.get(position);

        holder.image.setImageDrawable(item.getIcon());
        holder.name.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindDialViewHolder((DialViewHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDialViewHolder(parent,viewType);
    }

    /**
     * Both views come from item_dial_has_name; the ids must match that layout or the fields are
     * null.
     */
    static class DialViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        NormalTextView name;

        public DialViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_item_dial);
            name = view.findViewById(R.id.dial_name);
        }

    }
}
