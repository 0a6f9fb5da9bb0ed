/*
 * Contract a grid adapter calls to report a tapped cell's action, position and selection flag.
 */
package com.dorlebex.hitfitpro.bindingdevice;

//gridview回调
public interface GridCallBack {
    void onGridCallBack(int act, int position, boolean isSelect);
}
