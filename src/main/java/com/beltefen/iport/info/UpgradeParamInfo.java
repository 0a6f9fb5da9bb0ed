/*
 * Carries an upgrade status report's mid, token, delta id, status and flag.
 */
package com.beltefen.iport.info;

public class UpgradeParamInfo {
       public String mid;
       public String token;
       public String deltaId;
       public String updateStatus;

       public int upgradeFlag;
    /**
     * Copies mid and token from the shared DeviceInfo at construction, so later changes to
     * DeviceInfo do not reach this object. deltaId and updateStatus stay null.
     */
    public UpgradeParamInfo(){
        this.mid=DeviceInfo.getInstance().mid;
        this.token=DeviceInfo.getInstance().token;

    }
    public UpgradeParamInfo(String mid, String token, String deltaId, String updateStatus){
        this.mid=mid;
        this.token=token;
        this.deltaId=deltaId;
        this.updateStatus=updateStatus;
    }

    @Override
    public String toString() {
        return "UpgradeParamInfo{" +
                "updateStatus='" + updateStatus + '\'' +
                ", deltaID='" + deltaId + '\'' +
                ", token='" + token + '\'' +
                ", mid='" + mid + '\'' +
                '}';
    }
}
