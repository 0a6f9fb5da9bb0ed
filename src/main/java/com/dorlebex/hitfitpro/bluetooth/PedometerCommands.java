/*
 * Builds the comma-separated text commands of the pedometer channel and hands each one to
 * ExcdController with a length-prefixed head. A shared instance is created on first use. The two
 * switch setters store their flag first, then send both stored flags together in one SET.
 */
package com.dorlebex.hitfitpro.bluetooth;

import com.dorlebex.hitfitpro.bluetooth.controller.ExcdController;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;

/**
 * Text commands of the pedometer channel. A request is "GET,<code>[,<arg>]", a setting
 * "SET,<code>,<arg>" and the reply to a record packet "RET,GET,<code>[,<arg>]"; each goes out
 * through ExcdController after the head "KCT_PEDOMETER kct_pedometer 0 0 <payload length> ".
 */
public class PedometerCommands {
    private static PedometerCommands instance;

    public static PedometerCommands getInstance() {
        if (instance == null) {
            instance = new PedometerCommands();
        }
        return instance;
    }

    /**
     * The argument is appended only when given, for example code 5 with null gives "GET,5" and
     * with "2" gives "GET,5,2".
     */
    public void sendGetCommand(int code, String arg) {
        sendText("GET," + code + withArgument(arg));
    }

    public void sendSetCommand(int code, String arg) {
        // Unlike GET, the argument is always appended after a comma, whatever its value.
        sendText("SET," + code + "," + arg);
    }

    public void sendGetResponse(int code, String arg) {
        sendText("RET,GET," + code + withArgument(arg));
    }

    /**
     * The two switches travel together as "SET,35,<first>|<second>", the form in which the watch
     * reports them (SwitchSettings); the one not being changed is read from its stored value.
     */
    public void sendPrimaryFlags(boolean on) {
        // The flag is saved before sending, so sendSwitches reads the new value together with the
        // stored value of the other flag.
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PREF_SWITCH_FIRST, on);
        sendSwitches();
    }

    public void sendSecondaryFlags(boolean on) {
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PREF_SWITCH_SECOND, on);
        sendSwitches();
    }

    private void sendSwitches() {
        boolean first = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PREF_SWITCH_FIRST, false);
        boolean second = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PREF_SWITCH_SECOND, false);
        // For example, first on and second off sends "SET,35,1|0"; a flag never stored counts as
        // off.
        sendSetCommand(35, (first ? "1" : "0") + "|" + (second ? "1" : "0"));
    }

    private static String withArgument(String arg) {
        // Null and empty both yield no comma and no argument.
        return arg == null || arg.isEmpty() ? "" : "," + arg;
    }

    /**
     * Sends one payload as it is, for replies that are not built by the methods above.
     */
    public void sendText(String payload) {
        // The head carries the byte count of the payload in the platform default charset, which
        // matches the character count only for single-byte text.
        byte[] data = payload.getBytes();
        ExcdController.getInstance().send("KCT_PEDOMETER kct_pedometer 0 0 " + data.length + " ",
                data, true, false, 0);
    }
}
