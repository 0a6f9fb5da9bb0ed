/*
 * Holds one media-store audio entry for LocalMusicAdapter: the title shown in the row, a file
 * path, and a state string of which only "1" draws the green mark. All fields start null.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.model;

/**
 * One audio file of the media store: its title, its file path and whether it is the chosen one ("1") or not ("0").
 */
public class LocalMusic {

    private String title;
    private String path;
    private String state;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
