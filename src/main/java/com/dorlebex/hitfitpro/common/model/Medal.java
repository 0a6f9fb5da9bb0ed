/*
 * Holds one medal row of a user: its key, the owning userId, a type number and the creation time,
 * with only getters and setters around them.
 */
package com.dorlebex.hitfitpro.common.model;

import java.io.Serializable;

/**
 * Medal row (ht_medal) of a user.
 */
public class Medal implements Serializable {

    static final long serialVersionUID = 1L;

    /**
     * Null after the no-argument constructor until a key is set.
     */
    private Long id;
    private String userId;
    private int type;
    private long createTime;

    public Medal() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
