/*
 * Hands out CountingThread objects that all share one counter. The counter goes up by one for each
 * thread created and down by one when that thread finishes.
 */
package com.dorlebex.hitfitpro.common.thread;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CountingThreadFactory implements ThreadFactory {
    //创建一个计数器
    private AtomicInteger threadCount = new AtomicInteger(0);

    //线程创建工厂
    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        //线程创建计数器+1
        threadCount.incrementAndGet();
        return new CountingThread(runnable, threadCount);
    }
}
