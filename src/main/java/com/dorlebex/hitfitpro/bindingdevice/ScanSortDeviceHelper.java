/*
 * Collects scanned devices and keeps re-sorting them by signal strength, strongest first. The
 * first addDevice schedules sortTask on the Handler two seconds later. Each run sorts on a single
 * background thread and reschedules itself three seconds on, until setSortLoop(false) stops it.
 * Each sorted copy is posted back through the Handler, so the callback runs on that Handler's
 * thread. All list access synchronizes on one interned string literal.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//扫描排序辅助类
public class ScanSortDeviceHelper {
    //创建一个用于异步任务的线程执行器
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    //创建一个用于在主线程中执行操作的Handler
    private Handler handler = new Handler();
    /**
     * 扫描的原始设备列表
     * */
    private List<ScanDevice> scannedDevices=new ArrayList<>();

    /**
     * Mirror of scannedDevices after the latest sort; it is only written while holding the lock.
     */
    private List<ScanDevice> sortedDevices=new ArrayList<>();

    /**
     * 是否排序已经安排
     * */
    private boolean sortScheduled;
    private ScanCallBack callBack;

    public void setCallBack(ScanCallBack callBack){
        this.callBack=callBack;
    }

    /**
     * Only the first call after construction, or after setSortLoop(false), starts the loop,
     * because sortScheduled stays true until the loop is stopped.
     */
    void addDevice(ScanDevice device){
        synchronized ("ScanSortDeviceHelper_lock"){
            scannedDevices.add(device);
        }
        if(!sortScheduled){
            sortScheduled=true;
            //2秒后执行runnable中的代码
            handler.postDelayed(sortTask,2000);
        }

    }
    /*设置是否停
    * 止排序循环,以及开始排序循环*/
    void setSortLoop(boolean loop){
        // Starting reposts sortTask in 3 s. Stopping clears sortScheduled so the next addDevice
        // restarts with a 2 s delay, and drops any pending run.
        if(loop){
            handler.postDelayed(sortTask,3000);
        }else {
            sortScheduled=false;
            handler.removeCallbacks(sortTask);
        }
    }
    /**
     * 定义一个定时任务
     */
    private Runnable sortTask = new Runnable() {
        @Override
        public void run() {
            // sortDevices only queues the work, so the next run is scheduled without waiting for
            // the sort to finish.
            sortDevices();
            setSortLoop(true);
        }
    };
    private void sortDevices(){
        //在线程执行器中进行耗时操作
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // String literals are interned, so this is the same lock object as in addDevice
                // and clear, and the list can't change mid-sort.
                synchronized ("ScanSortDeviceHelper_lock"){

                    try {
                        //按信号强度对扫描到的设备列表排序
                        Collections.sort(scannedDevices, new Comparator<ScanDevice>() {
                            @Override
                            public int compare(ScanDevice lhs, ScanDevice rhs) {
                                return compareDevices(lhs,rhs);
                            }
                            /**
                             *lhs信号大于rhs降序排列,返回结果为负数
                             */
                            public int compareDevices(ScanDevice lhs,ScanDevice rhs){
                                // For lhs -40 and rhs -70 this returns -70 - (-40) = -30, which is
                                // negative, so -40 sorts first.
                                return rhs.getRssi()-lhs.getRssi();
                            }
                        });
                        /*
                         * 清空list中所有的元素。此调用返回后，列表将为空。
                         * */
                        sortedDevices.clear();
                        sortedDevices.addAll(scannedDevices);
                        // The callback gets a copy, which the next sort pass can't change while it reads.
                        final List<ScanDevice> sortResults = new ArrayList<>(sortedDevices);
                        //将一个线程消息推送到线程队列的末尾。runnable添加的消息将在处理到那个消息的时候执行。
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs later on the Handler's thread, outside the lock, using
                                // whatever callBack is set at that moment.
                                callBack.onCallBack(sortResults);
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Empties both lists but leaves the sort loop running, so later passes deliver an empty list
     * or only newly added devices.
     */
    void clear(){
        synchronized ("ScanSortDeviceHelper_lock"){
            scannedDevices.clear();
            sortedDevices.clear();
        }
    }





}
