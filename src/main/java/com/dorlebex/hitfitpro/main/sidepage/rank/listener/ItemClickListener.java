/*
 * Callback receiving an item number, an index and a boolean flag.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank.listener;

public interface ItemClickListener  {
    public void onClick(int item, int index, boolean b);

}
