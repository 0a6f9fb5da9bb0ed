/*
 * Counts consumed steps against totalCount and reports the progress to an optional listener after
 * each step.
 */
package com.dorlebex.hitfitpro.bluetooth.command;

import android.util.Log;

public class ProgressCounter {
    int count;
    int totalCount;

    static ProgressCounter instance;

    ProgressListener listener;

    public static ProgressCounter getInstance() {
        if (instance==null) {
            instance=new ProgressCounter();
        }
        return instance;
    }

    public void consume() {
        count++;
        Log.i("devlog1 ", "consume:  count="+count+" totalCount="+totalCount);
        if (listener!=null) {
            listener.onProgress(getPercent());
        }
    }

    private int getPercent() {
        if (totalCount==0) {
            return 0;
        }
        // Integer division truncates: count 3 of totalCount 8 gives 300/8 = 37. A zero total
        // returns 0, so there is no division by zero.
        return (count*100)/totalCount;
    }

    public interface ProgressListener{
        void onProgress(int percent);
    }
}
