/*
 * RecyclerView adapter that shows recommended faces as an image with a name and asks for
 * confirmation before a push. Binding loads each preview URL with Glide behind a placeholder.
 * Clicking a holder's image builds a yes/no dialog. Confirming dismisses the dialog and passes the
 * holder's position to DialConfirmListener.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.List;

public class RecomDialM1Adapter extends RecyclerView.Adapter {
    private List<DialInfo> dials;

    CustomDialog.Builder dialogBuilder;
    CustomDialog confirmDialog;

    @NonNull
    public DialViewHolder createHolder(@NonNull final ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dial_has_name, parent, false);
        final DialViewHolder holder = new DialViewHolder(itemView);
        holder.dialImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("fitband0410rv", "onCreateViewHolder onClick\t");
                // Any exception while building or showing the dialog is logged, and no dialog
                // appears.
                try {
                    confirmDialog = dialogBuilder.setTheme(R.style.Dialog)
                            .setHeight(R.dimen.common_dialog_height)
                            .setWidth(R.dimen.common_dialog_width)
                            .setCancelable(false)
                            .setContentView2(R.layout.commondialog)
                            .setText2(R.id.tv_confirm, HitFitApplication.getInstance().getString(R.string.commonUI_yes))
                            .setText2(R.id.tv_cancel, HitFitApplication.getInstance().getString(R.string.commonUI_no))
                            .setText2(R.id.tv_tipMessageMain, HitFitApplication.getInstance().getResources().getString(R.string.dial_whetherPushDial))
                            .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            })
                            .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog closes before the listener runs; with no listener
                                    // set, confirming only closes it.
                                    confirmDialog.dismiss();
                                    if (null != listener) {
                                        // Taken at click time, so a recycled holder reports the
                                        // item it currently shows.
                                        listener.onConfirm(holder.getPosition());
                                    }
                                }
                            })
                            .create();
                    confirmDialog.show();
                } catch (Exception e) {
                    Log.d("fitband0410rv", "onCreateViewHolder onClick\t" + e.toString());
                }
            }
        });
        return holder;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((DialViewHolder) holder, position);
    }

    public void bindHolder(@NonNull final DialViewHolder holder, final int position) {
        final DialInfo dial = dials.get(position);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.watch_test);

        // Loads with the application context, so a request is not tied to one screen's lifecycle.
        Glide.with(HitFitApplication.getInstance()).load(dial.getPic_url()).apply(options).into(holder.dialImage);
        holder.dialName.setText(dial.getName());
    }

    DialConfirmListener listener;

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return dials == null ? 0 : dials.size();
    }

    /**
     * Caches the image and name views found in item_dial_has_name.
     */
    static class DialViewHolder extends RecyclerView.ViewHolder {

        NormalTextView dialName;
        ImageView dialImage;

        public DialViewHolder(View itemView) {
            super(itemView);
            dialImage = itemView.findViewById(R.id.iv_item_dial);
            dialName = itemView.findViewById(R.id.dial_name);
        }
    }

    /**
     * Receives the adapter position of the face the user agreed to push.
     */
    public interface DialConfirmListener {
        void onConfirm(int position);
    }

}
