/*
 * Provides a grouped RecyclerView adapter that reports zero groups and binds nothing. Its
 * constructor is protected and passes null to the superclass, so it can only be created from this
 * package or from a subclass.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.adapter;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public class MyMedalAdapter extends GroupedRecyclerViewAdapter {

    protected MyMedalAdapter() {
        super(null);
    }

    /**
     * Each overridden method here returns 0 or false, and each bind method has an empty body, so
     * the grouped list stays empty.
     */
    @Override
    public int getGroupCount() {
        return 0;
    }

    @Override
    public int g(int groupPosition) {
        return 0;
    }

    @Override
    public boolean h(int groupPosition) {
        return false;
    }

    @Override
    public boolean i(int groupPosition) {
        return false;
    }

    @Override
    public int j(int groupPosition) {
        return 0;
    }

    @Override
    public int k(int groupPosition) {
        return 0;
    }

    @Override
    public int l(int groupPosition) {
        return 0;
    }

    @Override
    public void a(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void b(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

    }
}
