/*
 * Renders a list of MedalInfo entries as RecyclerView rows, each with a medal icon and an
 * "x<count>" label, and a date view whose visibility follows a display mode fixed at construction.
 * onBindViewHolder stores each row's position in its view's tag. The adapter itself is the click
 * listener on every row, and onClick reads that tag back to report the position to clickListener
 * when one is present.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.model.MedalInfo;

import java.util.ArrayList;
import java.util.List;

public class MedalAdapter extends RecyclerView.Adapter<MedalAdapter.ViewHolder> implements View.OnClickListener {

    private List<MedalInfo> medals=new ArrayList<>();
    private MedalClickListener clickListener=null;
    private Context context;
    private int displayMode;

    private int[] firstMedalIcons = {R.drawable.medal};
    private int[] secondMedalIcons = {R.drawable.medal};
    private int[] thirdMedalIcons = {R.drawable.medal};
    private int[] fourthMedalIcons = {R.drawable.medal};
    private int[] fifthMedalIcons = {R.drawable.medal};
    private int[] sixthMedalIcons = {R.drawable.medal};

    /**
     * Indexed first by medal type, then by level. Each row holds one drawable, so type must be 0
     * to 5 and level must be 0; any other pair throws ArrayIndexOutOfBoundsException when a row is
     * bound.
     */
    private int[][] medalIconTable =
            {firstMedalIcons, secondMedalIcons, thirdMedalIcons, fourthMedalIcons,fifthMedalIcons,sixthMedalIcons};

    public MedalAdapter(List<MedalInfo> myMedals, Context context,int displayMode) {
        this.context=context;
        // The caller's list is kept by reference, so later changes to it appear once the adapter
        // is notified.
        this.medals=myMedals;
        this.displayMode=displayMode;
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

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_medal,parent,false);
        ViewHolder holder=new ViewHolder(view);
        // One listener instance serves every row, so the clicked row is known only from the tag
        // set in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    /**
     *绑定数据到UI上
     *
     * @param holder
     * @param position
     */
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rewritten on every bind, so a recycled view reports its current position rather than the
        // one it was created for.
        holder.itemView.setTag(position);
        MedalInfo info=medals.get(position);
        int medalCount=info.getCount();
        int medalType=info.getType();
        int medalLevel=info.getLevel();

        // Example: type 0, level 0 and count 2 pick medalIconTable[0][0] and show "x2".
        holder.medalIcon.setImageDrawable(context.getDrawable(medalIconTable[medalType][medalLevel]));
        holder.countText.setText("x"+medalCount );

        //模式0不显示获得时间，模式2显示
        if(displayMode==0)
          holder.dateText.setVisibility(View.GONE);
        else if(displayMode==2)
          holder.dateText.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return medals.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView medalIcon;
        TextView countText;
        TextView dateText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            medalIcon=itemView.findViewById(R.id.iv_medalIcon);
            countText=itemView.findViewById(R.id.tv_numberOfGet);
            dateText=itemView.findViewById(R.id.tv_date);
        }
    }

    public void onClick(View v) {
        // The tag is unboxed to an int, which relies on onBindViewHolder having run for this view.
        if(clickListener!=null)
           clickListener.onItemClick(v,(int)v.getTag());
    }

    public interface MedalClickListener{
        void onItemClick(View view, int position);
    }

}
