/*
 * Shows a list of LocalMusic entries in a RecyclerView, one item_local_music row each, with the
 * title and a round mark filled from the entry's state string. The adapter keeps the caller's list
 * and reads it on every bind, so a caller that changes the list or a state must notify the adapter
 * before the marks redraw. A tap on a row goes to the listener set through setItemClickListener,
 * with the row's current adapter position.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.alarm.model.LocalMusic;

import java.util.List;

/**
 * The audio files of the media store: the title and a round mark, green for the chosen file (state "1"), white otherwise.
 */
public class LocalMusicAdapter extends RecyclerView.Adapter<LocalMusicAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and each bind read the caller's list directly.
     */
    private List<LocalMusic> musics;
    private OnItemClickListener itemClickListener;

    public LocalMusicAdapter(List<LocalMusic> musics) {
        this.musics = musics;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row gets the RecyclerView's layout
        // params while RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_music, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        LocalMusic music = musics.get(position);
        holder.tvRingTitle.setText(music.getTitle());
        // Only the exact string "1" gives the green fill; "0", null or any other value gives
        // white.
        holder.viewRingState.setBackgroundResource("1".equals(music.getState())
                ? R.drawable.shape_circyle_green_fill : R.drawable.shape_circyle_white_fill);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at tap time rather than captured at bind, so it stays
                    // right after rows move; it is RecyclerView.NO_POSITION while the row is being
                    // removed.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return musics.size();
    }

    /**
     * Looks up the two row views once per inflated row so that binding doesn't search the view
     * tree again.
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
