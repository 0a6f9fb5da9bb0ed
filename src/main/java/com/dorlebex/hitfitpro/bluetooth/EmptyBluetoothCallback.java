/*
 * Gives every sync, measurement, parsing and reply callback of BluetoothDataHandler an empty body,
 * so data passed to this handler is discarded and none of these methods sends replies or commands.
 */
package com.dorlebex.hitfitpro.bluetooth;

/**
 * 所有回调均为空实现
 */
public class EmptyBluetoothCallback  extends  BluetoothDataHandler{

    @Override
    public void startSync(){

    }

    @Override
    public void onStepSegments(String string){

    }

    @Override
    public void onDeviceInfo(String[] strings){

    }

    @Override
    public void stopSync(){

    }

    @Override
    public void onSleepSegments(String string){

    }

    @Override
    public void onDailySteps(String[] params){

    }

    @Override
    public void queryAll(){

    }

    @Override
    public void onSportData(String string){

    }

    @Override
    public void onDailySleeps(String[] params){

    }

    @Override
    public void setDefaults(){

    }

    @Override
    public void onHeartRateRecords(String[] params){

    }

    @Override
    public void startMeasure(){

    }

    /**
     * The reply methods do not call super, so the base reply logic never runs through this class.
     */
    @Override
    public void replyDailySteps(String val){

    }

    @Override
    public void onSportIndexes(String[] val){

    }

    @Override
    public void stopMeasure(){

    }

    @Override
    public void replyStepSegments(String val){

    }

    @Override
    public void requestData(){

    }

    @Override
    public void replyDailySleeps(String val){

    }

    @Override
    public void readStatus(){

    }

    @Override
    public void replySleepSegments(String val){

    }

    @Override
    public void replyHeartRateRecords(String val){

    }

    @Override
    public void replySportData(String val){

    }


}
