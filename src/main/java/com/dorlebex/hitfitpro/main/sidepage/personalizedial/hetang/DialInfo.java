/*
 * Holds one watch-face entry from the server list. It carries the format version, the model string
 * that is matched against the bound device's name, the numeric id, the display name, the preview
 * image URL, the binary URL, the expected MD5 of the binary and notes. Lists of these are stored
 * and read back through PrefsStore.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang;

import java.io.Serializable;

public class DialInfo implements Serializable {

    /**
     * Gson fills these fields by matching JSON keys to the field names exactly, so renaming a
     * field changes which key it reads.
     */
    int Ver;
    /**
     * Only entries whose Model equals the stored device's name are shown by the activity.
     */
    String Model;
    int Id;
    String Name;
    String pic_url;
    String bin_url;
    /**
     * Compared case-insensitively with the hex MD5 digest of the downloaded file.
     */
    String bin_md5;
    String notes;

    public DialInfo(int ver, String model, int id, String name, String pic_url, String bin_url, String bin_md5, String notes) {
        Ver = ver;
        Model = model;
        Id = id;
        Name = name;
        this.pic_url = pic_url;
        this.bin_url = bin_url;
        this.bin_md5 = bin_md5;
        this.notes = notes;
    }

    public DialInfo() {
    }

    public int getVer() {
        return Ver;
    }

    public void setVer(int ver) {
        Ver = ver;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getBin_url() {
        return bin_url;
    }

    public void setBin_url(String bin_url) {
        this.bin_url = bin_url;
    }

    public String getBin_md5() {
        return bin_md5;
    }

    public void setBin_md5(String bin_md5) {
        this.bin_md5 = bin_md5;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
