/*
 * Runs one task on its own thread and always decrements the shared counter afterwards, even if the
 * task throws, so the counter only counts threads still running.
 */
package com.dorlebex.hitfitpro.common.thread;

import java.util.concurrent.atomic.AtomicInteger;

public class CountingThread  extends Thread{
    private Runnable task;
    private AtomicInteger counter;

    public CountingThread(Runnable task
            , AtomicInteger counter) {
        this.task = task;
        this.counter = counter;
    }

    @Override
    public void run() {
        try{
            task.run();
        }catch (Exception e){
            //可以在这里通过getId()方法获取到自己的线程Id
            e.printStackTrace();
        }finally {
            //线程执行结束，计数器-1
            counter.getAndDecrement();
        }
    }
}
