/*
 * Forwards findTarget alert levels to TargetFinder's shared instance, which is captured in the
 * constructor; when that instance is null, the calls are dropped.
 */
package com.mediatek.leprofiles.fmppxp;

public class FmpGattClientProxy {

    private static FmpGattClientProxy instance = null;
    private TargetFinder targetFinder = null;

    public FmpGattClientProxy() {
        targetFinder = TargetFinder.getInstance();
    }

    public static FmpGattClientProxy getInstance() {
        if (instance == null) {
            instance = new FmpGattClientProxy();
        }
        return instance;
    }

    public void findTarget(int alertLevel) {
        if (targetFinder != null) {
            targetFinder.findTarget(alertLevel);
        }
    }
}
