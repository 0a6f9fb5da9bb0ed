package com.dorlebex.hitfitpro.bluetooth;

/**
 * 所有回调均为空实现
 */
public class EmptyBluetoothCallback  extends  BluetoothDataHandler{

    @Override
    public void startSync(){

    }

    @Override
    public void sendString(String string){

    }

    @Override
    public void sendArray(String[] strings){

    }

    @Override
    public void stopSync(){

    }

    @Override
    public void disableString(String string){

    }

    @Override
    public void disableArray(String[] params){

    }

    @Override
    public void queryAll(){

    }

    @Override
    public void queryString(String string){

    }

    @Override
    public void queryArray(String[] params){

    }

    @Override
    public void setDefaults(){

    }

    @Override
    public void setArray(String[] params){

    }

    @Override
    public void startMeasure(){

    }

    @Override
    public void replyDailySteps(String val){

    }

    @Override
    public void startMeasureArray(String[] val){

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
