/*
 * Shared holder of one worker: stop forwards to the worker when one is set and clears the running
 * flag either way.
 */
package com.dorlebex.hitfitpro.bluetooth.command.worker;

public class WorkerManager {
    private static WorkerManager instance;

    private StoppableWorker worker;
    private boolean running=false;


    public WorkerManager() {
    }

    public static WorkerManager getInstance() {
        if (instance ==null) {
            instance =new WorkerManager();
        }
        return instance;
    }

    public void stop(){
        if (worker!=null){
            worker.stop();
        }
        running=false;
    }

}
