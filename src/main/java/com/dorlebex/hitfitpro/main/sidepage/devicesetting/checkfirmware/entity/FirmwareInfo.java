/*
 * Holds one firmware record: an int version and four strings, whose getters and setters read and
 * write the fields directly with no checks. Implementing Serializable lets the record travel as an
 * Intent or Bundle extra, and every field is an int or a String, so no extra work is needed to
 * serialize it.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.entity;

import java.io.Serializable;

public class FirmwareInfo implements Serializable {
    String Blu_name;
    String Firm_md5;
    String Firm_ver;
    String Firmware;
    int Ver;

    /**
     * The argument order (ver, bluName, firmware, firmVer, firmMd5) is not the field declaration
     * order, and four of the arguments are Strings, so a swapped argument still compiles.
     */
    public FirmwareInfo(int ver, String bluName, String firmware, String firmVer, String firmMd5) {
        this.Ver = ver;
        this.Blu_name = bluName;
        this.Firmware = firmware;
        this.Firm_ver = firmVer;
        this.Firm_md5 = firmMd5;
    }

    public int getVer() {
        return this.Ver;
    }

    public void setVer(int i) {
        this.Ver = i;
    }

    /**
     * The accessor pair is named getBle_name and setBle_name, but it reads and writes the Blu_name
     * field.
     */
    public String getBle_name() {
        return this.Blu_name;
    }

    public void setBle_name(String str) {
        this.Blu_name = str;
    }

    public String getFirmware() {
        return this.Firmware;
    }

    public void setFirmware(String str) {
        this.Firmware = str;
    }

    public String getFirm_ver() {
        return this.Firm_ver;
    }

    public void setFirm_ver(String str) {
        this.Firm_ver = str;
    }

    public String getFirm_md5() {
        return this.Firm_md5;
    }

    public void setFirm_md5(String str) {
        this.Firm_md5 = str;
    }
}
