/*
 * Lists DialItem icons in a RecyclerView and, when an icon is tapped, asks the user in a modal
 * yes/no dialog whether to push that dial to the watch. On "yes", the tapped DialItem is posted on
 * the default EventBus for subscribers to handle. "No" only closes the dialog. One
 * CustomDialog.Builder is created per adapter and reused for every tap, and each build replaces
 * the shared dialog field.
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

public class DialAdapter extends RecyclerView.Adapter<DialAdapter.DialViewHolder> {

    private Context context;
    private List<DialItem> dials;
    /**
     * This holds the most recently built dialog. The button listeners dismiss whatever this field
     * holds at the moment they run.
     */
    CustomDialog dialog;

    CustomDialog.Builder dialogBuilder;

    public DialAdapter(Context context, List<DialItem> dials) {
        this.context = context;
        this.dials = dials;
        dialogBuilder = new CustomDialog.Builder(context);
    }

    @NonNull
    @Override
    public DialViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dial, viewGroup, false);
        // The click listener is attached once per holder, when the holder is created, rather than
        // on each bind. It reads the holder's position at click time, so it still picks the right
        // item after the holder is recycled for another row.
        final DialViewHolder viewHolder = new DialViewHolder(itemView);
        viewHolder.dialImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("dorlebex0410rv", "onCreateViewHolder onClick\t");
                try {
                    // The theme, size, texts and button listeners are reapplied on every tap
                    // before create, so each dialog gets the current holder's listeners.
                    dialog = dialogBuilder
                            .setTheme(R.style.Dialog)
                            .setHeight(R.dimen.common_dialog_height)
                            .setWidth(R.dimen.common_dialog_width)
                            .setCancelable(false)
                            .setContentView2(R.layout.commondialog)
                            .setText2(R.id.tv_confirm, HitFitApplication.getInstance().getString(R.string.commonUI_yes))
                            .setText2(R.id.tv_cancel, HitFitApplication.getInstance().getString(R.string.commonUI_no))
                            .setText2(R.id.tv_tipMessageMain, "Whether to push the dial \nto the watch")
                            .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            })
                            .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    // The item is looked up again by the holder's position when
                                    // "yes" is pressed, so the event carries the item now shown in
                                    // that row.
                                    int index = dials.get(viewHolder.getPosition()).getIndex();
                                    // line is the 1-based row when items are laid out four per
                                    // row. For example, index 5 gives 5/4+1 = 2.
                                    int line = index / 4+1;
                                    // index mirrored within its row of four
                                    int mirroredIndex = ((line) * 4)-index%4-1;

                                    Log.d("dorlebex0410rv", "onCreateViewHolder\t"+index+"\t"+mirroredIndex);
                                    EventBus.getDefault().post(dials.get(viewHolder.getPosition()));
                                }
                            })
                            .create();
                    dialog.show();
                } catch (Exception e) {
                    Log.d("dorlebex0410rv", "onCreateViewHolder onClick\t"+e.toString());
                }

            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DialViewHolder dialViewHolder, int i) {
        DialItem dialItem = dials.get(i);
        // Binding only swaps the drawable, because the click handling was set up when the holder
        // was created.
        dialViewHolder.dialImage.setImageDrawable(dialItem.getIcon());
    }

    @Override
    public int getItemCount() {
        return dials.size();
    }

    static class DialViewHolder extends RecyclerView.ViewHolder {

        ImageView dialImage;

        public DialViewHolder(@NonNull View itemView) {
            super(itemView);
            dialImage = itemView.findViewById(R.id.iv_item_dial);
        }
    }
}
