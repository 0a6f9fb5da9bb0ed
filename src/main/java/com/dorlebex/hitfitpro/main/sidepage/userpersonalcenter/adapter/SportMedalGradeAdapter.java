/*
 * Shows one bar per StandardState in a RecyclerView, using the green bar shape when the state is
 * achieved and the gray bar shape otherwise. The item layout's root view is the bar itself. The
 * list given to the constructor is read on every bind and every count, so it must not be null.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.model.StandardState;

import java.util.List;

public class SportMedalGradeAdapter extends RecyclerView.Adapter<SportMedalGradeAdapter.ViewHolder> {

    /**
     * states and context are assigned through the constructor.
     */
    private List<StandardState> states;
    private Context context;

    public SportMedalGradeAdapter(Context context, List<StandardState> states) {
        this.context = context;
        // Kept by reference, so items added to the caller's list appear once the adapter is
        // notified.
        this.states = states;
    }

    /**
     * 构造ViewHolder
     *
     * @param parent
     * @param viewType
     * @return ViewHolder
     */
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_standard_state, parent, false);
        return new ViewHolder(view);
    }

    /**
     *绑定数据到UI上
     *
     * @param holder
     * @param position
     */
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        StandardState state=states.get(position);
        // Both branches set a background, so a recycled bar never keeps the colour of the item it
        // showed before.
        if(state.isAchieved())
           holder.barView.setBackground(context.getDrawable(R.drawable.shape_green_bar));
        else
           holder.barView.setBackground(context.getDrawable(R.drawable.shape_gray_bar));

    }

    @Override
    public int getItemCount() {
        return states.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{

        View barView;

        /**
         * The item layout is the bar itself, so its root is the view that takes the background.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            barView = itemView;
        }
    }

}
