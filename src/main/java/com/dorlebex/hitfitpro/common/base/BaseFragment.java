/*
 * Base fragment that registers itself with the default EventBus from onCreate to onDestroy and
 * wraps message posting to a handler.
 */
package com.dorlebex.hitfitpro.common.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the data fragments: receives their EventBus subscriptions while it exists and posts
 * results of background loads to a handler.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice; EventBus throws when the registered class has no
        // @Subscribe method, so subclasses need at least one.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void sendMessage(int what, Object obj, Handler handler) {
        Message.obtain(handler, what, obj).sendToTarget();
    }

    public void sendHandlerMessage(int what, Object obj, Handler handler) {
        // Same as sendMessage.
        sendMessage(what, obj, handler);
    }

    public void sendArgsMessage(int what, int arg1, int arg2, Handler handler) {
        // Carries two ints instead of an object, from the message pool.
        Message.obtain(handler, what, arg1, arg2).sendToTarget();
    }
}
