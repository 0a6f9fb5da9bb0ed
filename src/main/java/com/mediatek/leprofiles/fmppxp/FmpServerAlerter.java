package com.mediatek.leprofiles.fmppxp;

/**
 * Alerts the user of this phone when a remote device looks for it.
 */
public interface FmpServerAlerter {

    /** Level 0 stops the alert, 1 is a mild and 2 a high alert; false for an unknown level. */
    boolean alert(int level);
}
