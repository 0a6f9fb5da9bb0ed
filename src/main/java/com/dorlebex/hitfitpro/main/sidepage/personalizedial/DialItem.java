/*
 * Plain holder for one dial entry used by the list adapters: its drawable, an optional name, an
 * index read when a push is confirmed, and a DialFace style that has no getter.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import android.graphics.drawable.Drawable;

import com.dorlebex.hitfitpro.data.dial.DialFace;

public class DialItem {
    Drawable icon;
    DialFace style;
    int index;
    public int getIndex(){
        return index;
    }
    public void setIndex(int index){
        this.index=index;
    }
    public DialItem(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setStyle(DialFace style) {
        this.style = style;
    }
    String name;
    public String getName(){
        return name;
    }
    public void setName(String name){
        this.name=name;
    }
}
