package com.mediatek.leprofiles.timeformat;

import android.content.Context;

import com.mediatek.leprofiles.LeServer;

/**
 * External entry point to the Time Format GATT server.
 */

public class TimeFormatProxy {

    /**
     * This function will get an instance of Time Format Server.
     * 
     * @param context
     *            The context of application that inherits
     *            this profile.
     *
     * @return the Time Format server instance.
     */
    public static final LeServer getInstance(Context context) {
        // Returns the shared singleton; the context passed on the first call is the one the server
        // keeps.
        return TimeFormatServer.getInstance(context);
    }
}
