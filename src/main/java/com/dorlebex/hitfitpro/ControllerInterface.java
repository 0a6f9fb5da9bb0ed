/*
 * Defines a Binder IPC contract for status and version queries, command sending, byte-payload
 * upload, session clearing and callback registration, plus the server-side stub that turns
 * incoming transactions into calls on those methods. A service subclasses ControllerStub and
 * implements the methods. onTransact checks the interface token, reads arguments in a fixed order,
 * calls the method, and writes a no-exception header followed by any result. The caller and the
 * stub must agree on the transaction codes and on the order and types of the parcel fields.
 */
package com.dorlebex.hitfitpro;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ControllerInterface
        extends IInterface {

    int getStatus() throws RemoteException;

    String getVersion() throws RemoteException;

    int sendCommand(int key, String cmd) throws RemoteException;

    long uploadData(String type, String name, byte[] data, int flags) throws RemoteException;

    void clearSession(String sessionKey) throws RemoteException;

    void registerCallback(String key, ControllerCallback callback) throws RemoteException;

    void unregisterCallback(String key, ControllerCallback callback) throws RemoteException;

    /**
     * The stub is both the Binder and the interface, so a subclass instance can be handed out
     * directly as the service's binder.
     */
    abstract class ControllerStub extends Binder implements ControllerInterface {

        public ControllerStub() {
            // Registers this object under the descriptor string, so a same-process
            // queryLocalInterface for that descriptor returns it directly without parceling.
            attachInterface(this, "com.dorlebex.hitfitpro.IControllerInterface");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            // The codes do not follow declaration order (sendCommand is 1, getStatus is 3,
            // getVersion is 7), so a caller must use exactly these numbers.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.dorlebex.hitfitpro.IControllerInterface");
                    return true;
                }
                case 1: {
                    // enforceInterface rejects a parcel whose leading token is not this
                    // descriptor. The arguments are then read in the order the caller wrote them:
                    // an int, then a string.
                    data.enforceInterface("com.dorlebex.hitfitpro.IControllerInterface");
                    int result = sendCommand(data.readInt(), data.readString());
                    // The no-exception header must come before the result so the caller's
                    // exception check reads it first.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.dorlebex.hitfitpro.IControllerInterface");
                    // Reads, in order, two strings, a length-prefixed byte array (null if the
                    // caller wrote a null array), then the flags int.
                    long result = uploadData(data.readString(), data.readString(),
                            data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.dorlebex.hitfitpro.IControllerInterface");
                    int result = getStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.dorlebex.hitfitpro.IControllerInterface");
                    clearSession(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.dorlebex.hitfitpro.IControllerInterface");
                    // The callback arrives as a raw binder and is wrapped through
                    // ControllerCallbackStub.asInterface before it is passed on.
                    registerCallback(data.readString(), ControllerCallback.ControllerCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.dorlebex.hitfitpro.IControllerInterface");
                    unregisterCallback(data.readString(), ControllerCallback.ControllerCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.dorlebex.hitfitpro.IControllerInterface");
                    String result = getVersion();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                    break;
            }
            // Any other code goes to Binder's default handling, which covers system transactions
            // such as dump.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
