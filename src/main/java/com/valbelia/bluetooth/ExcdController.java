/*
 * Receives command-type 9 (0x09) commands from the MediaTek wearable stack as a single shared
 * controller. It passes each command to an Android Handler unless a registered type-9 controller
 * with tags claims the command's second token. getInstance stores the handler and creates the
 * instance only once. onReceive posts to that static handler, so getInstance must be called with a
 * handler before any command arrives.
 */
package com.valbelia.bluetooth;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mediatek.wearable.Controller;
import com.mediatek.wearable.WearableManager;

import java.util.HashSet;

/**
 * MediaTek controller for EXCD commands (command type 9).
 */
public class ExcdController extends Controller {
    private static ExcdController instance = null;
    /**
     * Static and replaced on every getInstance call, so messages go to the handler from the most
     * recent call, even when the instance already existed.
     */
    private static Handler handler ;
    private ExcdController() {
        super("EXCDController", 0x09);
    }

    public static ExcdController getInstance(Handler _handler) {
        handler=_handler;
        if (instance != null) {
            return instance;
        }
        instance = new ExcdController();
        return instance;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void tearDown() {
        super.tearDown();
    }

    @Override
    public void onConnectionStateChange(int connectStatus) {
        super.onConnectionStateChange(connectStatus);
    }

    /**
     * The command is read as space-separated text, and its second token is the tag. Input with no
     * space has no tag and is not skipped.
     */
    @Override
    public void onReceive(byte[] command) {
        super.onReceive(command);
        // Decodes with the platform default charset; the raw bytes, not this string, are what gets
        // posted.
        String newstr = new String(command);
        String[] NEWMYSTR = newstr.split(" ");
        // Skip commands whose tag is handled by another type 9 controller
        HashSet<Controller> receivers =
                WearableManager.getInstance().getControllers();
        for (Controller receiver : receivers) {
            if (receiver.getCmdType() != 0x09) {
                continue;
            }

            HashSet<String> tags = receiver.getReceiverTags();
            if (tags == null || tags.size() <= 0) {
                continue;
            }

            // Example: "a tagX b" splits into ["a","tagX","b"], and if any type-9 controller's
            // tags contain "tagX", the method returns without posting anything.
            if (NEWMYSTR.length > 1 && tags.contains(NEWMYSTR[1])) {
                return;
            }
        }
        Log.v("EXCDController", "command = " + newstr);
        Message message = Message.obtain();
        message.obj = command;
        // The handler gets the original byte array as obj, with what fixed at 1.
        message.what = 1;
        handler.sendMessage(message);

    }

    @Override
    public void send(String tag, byte[] command, boolean stream, boolean
            resend, int cmdType) {
        // Exceptions from the superclass send are printed and swallowed, so callers get no failure
        // signal.
        try {
            super.send(tag, command, stream, resend, cmdType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
