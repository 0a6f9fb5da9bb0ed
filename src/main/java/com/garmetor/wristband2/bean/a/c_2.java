/*
 * Function switches: passes the switch bits to ProfileBean unchanged and reports type 2, which
 * sets it apart from bean.a.f with type 1.
 */
package com.garmetor.wristband2.bean.a;

import com.garmetor.wristband2.bean.config.ProfileBean;

/**
 * The wristband's function switches; the app sets slot 0 screen on, 2 24-hour clock, 3 find the
 * wristband by its wrist action and 4 heart-rate warning.
 */
public class c_2 extends ProfileBean {

    public c_2(int switches) {
        super(switches);
    }

    @Override
    protected byte getType() {
        return 2;
    }
}
