/*
 * Robolectric tests of the controller and callback stubs, using the stubs as another process
 * would. call writes the arguments by hand into a parcel headed by the controller's interface
 * token, sends a transaction code and reads the result from the reply. The tests pin which code
 * reaches which method, and show that a callback sent as a binder arrives on the other side as a
 * proxy.
 */
package com.dorlebex.hitfitpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The binder contracts as a caller in another process uses them: every call is written to a
 * parcel, goes through a Binder transaction and is read back from the reply.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerBinderTest {

    private static final String CONTROLLER = "com.dorlebex.hitfitpro.IControllerInterface";

    /** The caller's own implementation, handed in as a bound service would. */
    static class LocalController extends ControllerInterface.ControllerStub {
        final Map<String, ControllerCallback> callbacks = new HashMap<>();
        final List<String> log = new ArrayList<>();
        int status = 3;

        @Override public int getStatus() { return status; }
        @Override public String getVersion() { return "1.0.5.2"; }
        @Override public int sendCommand(int key, String cmd) { log.add(key + ":" + cmd); return cmd.length(); }
        @Override public long uploadData(String type, String name, byte[] data, int flags) {
            log.add(type + "/" + name + "/" + data.length + "/" + flags);
            // With 4 bytes and flags 2 this returns 4 * 10 + 2 = 42, the value the test reads
            // back.
            return data.length * 10L + flags;
        }
        @Override public void clearSession(String sessionKey) { log.add("clear " + sessionKey); }
        @Override public void registerCallback(String key, ControllerCallback callback) throws RemoteException {
            callbacks.put(key, callback);
            // The new callback is told the current status at once, which is why the first item
            // LocalCallback receives is 3.
            callback.onStatusChanged(status);
        }
        @Override public void unregisterCallback(String key, ControllerCallback callback) { callbacks.remove(key); }
    }

    static class LocalCallback extends ControllerCallback.ControllerCallbackStub {
        final List<Object> received = new ArrayList<>();
        @Override public void onStatusChanged(int status) { received.add(status); }
        @Override public void onDataReceived(byte[] pack) { received.add(pack); }
        @Override public IBinder asBinder() { return this; }
    }

    /** The callback as another process sees it: no local interface, only transactions. */
    static IBinder remote(final Binder binder) {
        // The wrapper Binder has no local interface attached, so the controller stub can't reach
        // the LocalCallback directly and has to build a proxy; every transaction is relayed
        // unchanged.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return binder.transact(code, data, reply, flags);
            }
        };
    }

    private static Parcel call(IBinder binder, int code, Object... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(CONTROLLER);
        for (Object arg : args) {
            // Each argument's Java class picks the write: Integer as int, String or null as
            // string, byte[] as a byte array, and anything else is cast to IBinder, so a Long
            // would throw a ClassCastException.
            if (arg instanceof Integer) data.writeInt((Integer) arg);
            else if (arg instanceof String || arg == null) data.writeString((String) arg);
            else if (arg instanceof byte[]) data.writeByteArray((byte[]) arg);
            else data.writeStrongBinder((IBinder) arg);
        }
        binder.transact(code, data, reply, 0);
        // readException rethrows an exception the stub wrote into the reply, so a failed call
        // fails the test; the parcel returned is positioned after that header.
        reply.readException();
        return reply;
    }

    @Test
    public void everyControllerCallIsMarshalledAndAnswered() throws RemoteException {
        LocalController controller = new LocalController();
        // Code 1 reaches sendCommand with key 9, which logs "9:GET,10" and returns the command
        // length, 6.
        assertEquals(6, call(controller, 1, 9, "GET,10").readInt());
        assertEquals(42L, call(controller, 2, "sport", "run.gpx", new byte[4], 2).readLong());
        // Code 3 reads getStatus, code 4 calls clearSession with no result, and code 7 reads
        // getVersion.
        assertEquals(3, call(controller, 3).readInt());
        call(controller, 4, "s1");
        assertEquals("1.0.5.2", call(controller, 7).readString());
        assertEquals("[9:GET,10, sport/run.gpx/4/2, clear s1]", controller.log.toString());
    }

    @Test
    public void aCallbackRegisteredByBinderIsCalledBackThroughItsProxy() throws RemoteException {
        LocalController controller = new LocalController();
        LocalCallback callback = new LocalCallback();
        call(controller, 5, "watch", remote(callback));
        ControllerCallback proxy = controller.callbacks.get("watch");
        // The stored callback is the proxy built from the relayed binder, not the local object.
        assertFalse(proxy instanceof LocalCallback);
        proxy.onDataReceived(new byte[]{1, 2, 3});
        // The 3 comes from registerCallback's immediate onStatusChanged, carried back through the
        // proxy; the bytes sent afterwards are the second item.
        assertEquals(3, callback.received.get(0));
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) callback.received.get(1));

        // A second remote() wrapper is sent here, and removal goes by the key, so the entry is
        // gone anyway.
        call(controller, 6, "watch", remote(callback));
        assertNull(controller.callbacks.get("watch"));
    }

    @Test
    public void anUnknownTransactionIsNotHandled() throws RemoteException {
        // transact returns false for a code the stub doesn't handle, and throws nothing.
        assertFalse(new LocalController().transact(99, Parcel.obtain(), Parcel.obtain(), 0));
    }
}
