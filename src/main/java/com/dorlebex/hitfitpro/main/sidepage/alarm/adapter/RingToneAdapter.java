package com.dorlebex.hitfitpro.main.sidepage.alarm.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.alarm.model.Ringtone2;

import java.util.List;

/**
 * The system alarm tones: the title and a round mark, green for the chosen tone (state "1"), white otherwise.
 */
public class RingToneAdapter extends RecyclerView.Adapter<RingToneAdapter.ViewHolder> {

    /**
     * The caller's list itself; its size is the item count and its entries are read at each bind.
     */
    private List<Ringtone2> ringtones;
    private OnItemClickListener itemClickListener;

    public RingToneAdapter(List<Ringtone2> ringtones) {
        this.ringtones = ringtones;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ringtone, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Ringtone2 ringtone = ringtones.get(position);
        holder.tvRingTitle.setText(ringtone.getRingTitle());
        // Green only for the exact string "1"; any other state, null included, shows white.
        holder.viewRingState.setBackgroundResource("1".equals(ringtone.getRingState())
                ? R.drawable.shape_circyle_green_fill : R.drawable.shape_circyle_white_fill);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Read when tapped, not when bound, so a row that has moved reports its new
                    // index; during removal this is RecyclerView.NO_POSITION.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    /**
     * Keeps the title and mark views found once per row, so rebinding a recycled row reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        NormalTextView tvRingTitle;
        View viewRingState;

        ViewHolder(View itemView) {
            super(itemView);
            tvRingTitle = itemView.findViewById(R.id.tv_ringTitle);
            viewRingState = itemView.findViewById(R.id.view_ringState);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
