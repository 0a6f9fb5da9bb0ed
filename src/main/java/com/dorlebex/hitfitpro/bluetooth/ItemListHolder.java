package com.dorlebex.hitfitpro.bluetooth;

import java.util.ArrayList;
import java.util.List;

public class ItemListHolder {

    /**
     * Shared static state. It is null until setItems is first called, so getItems can return null.
     */
    public static List<String> items;

    /**
     * Items 0 and 1 are skipped, and each call replaces the previous list.
     */
    public static void setItems(String[] raw) {
        items = new ArrayList<>();
        for (int i = 2; i < raw.length; i++) {
            items.add(raw[i]);
        }
    }

    public static List<String> getItems() {
        return items;
    }

    /**
     * Remove the item from the current list.
     *
     * @param item target item
     */
    public static void removeItem(String item) {
        // Removes only the first equal item, and throws if setItems has never been called.
        items.remove(item);
    }

}
