/*
 * Shows DialFace previews in a RecyclerView, loading each row's image from the file at its preview
 * path. Each item's position is mapped into the list and stored as the row view's tag.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.data.dial.DialFace;

import java.util.List;

public class PersonalizeDialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DialFace> dials;
    private int dialIndex = 0;
    boolean loaded = false;

    public PersonalizeDialAdapter(List<DialFace> dials) {
        this.dials = dials;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_personalize_dial, viewGroup, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row.
        RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(itemView) {
        };
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ImageView dialImage = viewHolder.itemView.findViewById(R.id.iv_dial);
        if (dials.size() != 0) {
            // The modulo would divide by zero on an empty list, hence the size check. Because the
            // item count equals the list size, i is always below the size here, and the result is
            // i itself.
            dialIndex = i % dials.size();
        } else {
            dialIndex = 0;
        }
        if (dials.size() == 0) {
            return;
        }
        // The file is decoded on every bind. If the path cannot be decoded, decodeFile returns
        // null and the image view is cleared.
        Bitmap image = BitmapFactory.decodeFile(dials.get(dialIndex).getPreviewPath());
        dialImage.setImageBitmap(image);
        viewHolder.itemView.setTag(i);
    }


    @Override
    public int getItemCount() {
        return dials.size();
    }


}
