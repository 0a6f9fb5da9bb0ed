package com.dorlebex.hitfitpro.data.dial;

import java.util.LinkedList;

/**
 * @description 带锁的链表
 */
public class LockedLinkedList<E> {
    /**
     * Every operation locks on the list itself.
     */
    private LinkedList<E> items = new LinkedList<>();

    public void clear() {
        synchronized (items) {
            items.clear();
        }
    }
}
