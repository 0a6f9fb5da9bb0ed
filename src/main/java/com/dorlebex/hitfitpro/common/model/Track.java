/*
 * Plain serializable row for one track: its id, the sportId of the sport it belongs to, and its
 * creation time. The id is a boxed Long so it can stay null until it is assigned.
 */
package com.dorlebex.hitfitpro.common.model;

import java.io.Serializable;

/**
 * GPS track row (ht_track) of a sport, linked by sportId.
 */
public class Track implements Serializable {

    /**
     * Fixed at 1, so Java serialization treats saved rows as the same class version while the
     * fields stay unchanged.
     */
    static final long serialVersionUID = 1L;

    private Long id;
    private long sportId;
    private long createTime;

    public Track() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSportId() {
        return sportId;
    }

    public void setSportId(long sportId) {
        this.sportId = sportId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
