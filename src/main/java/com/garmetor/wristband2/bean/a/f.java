/*
 * Notification switches: the bits go to ProfileBean unchanged, and type 1 sets this class apart
 * from c_2.
 */
package com.garmetor.wristband2.bean.a;

import com.garmetor.wristband2.bean.config.ProfileBean;

/**
 * Which app notifications the wristband shows, one switch per app slot.
 */
public class f extends ProfileBean {

    public f(int switches) {
        super(switches);
    }

    @Override
    protected byte getType() {
        return 1;
    }
}
