/*
 * Defines a Binder callback that carries an integer status and a byte array across an IPC link.
 * The nested stub receives incoming transactions and dispatches them to the two abstract
 * callbacks. The private proxy packs the same calls into Parcels and sends them through a remote
 * IBinder. Both sides must agree on the descriptor string and on codes 1 and 2, and asInterface
 * decides which side a caller gets.
 */
package com.dorlebex.hitfitpro;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ControllerCallback extends IInterface {

    abstract class ControllerCallbackStub extends Binder implements ControllerCallback {

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the same string the proxy writes
                // as its interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.dorlebex.hitfitpro.IControllerCallback");
                    return true;

                case 1:
                    // Rejects a parcel whose interface token differs before any argument is read.
                    data.enforceInterface("com.dorlebex.hitfitpro.IControllerCallback");
                    int status = data.readInt();
                    onStatusChanged(status);
                    // Marks success, so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;

                case 2:
                    data.enforceInterface("com.dorlebex.hitfitpro.IControllerCallback");
                    byte[] pack = data.createByteArray();
                    onDataReceived(pack);
                    reply.writeNoException();
                    return true;

                default:
                    // Unknown codes fall through to Binder, which handles its own system
                    // transactions.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Returns null for null, and the local object itself when it lives in this process.
         * Otherwise it returns a proxy wrapping the binder.
         */
        public static ControllerCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iface = obj.queryLocalInterface("com.dorlebex.hitfitpro.IControllerCallback");
            if (iface != null && iface instanceof ControllerCallback)
                return (ControllerCallback) iface;
            else
                return new ControllerCallbackProxy(obj);
        }

        private static class ControllerCallbackProxy implements ControllerCallback {
            private IBinder remote;

            ControllerCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStatusChanged(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dorlebex.hitfitpro.IControllerCallback");
                    data.writeInt(status);
                    // Flag 0 makes the call synchronous, so it blocks until the other side has
                    // replied.
                    remote.transact(1, data, reply, 0);
                    // Rethrows any exception the receiving side wrote into the reply.
                    reply.readException();
                } finally {
                    // Runs even when transact throws, so both parcels always go back to the pool.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDataReceived(byte[] pack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dorlebex.hitfitpro.IControllerCallback");
                    // A null array is written as length -1, and createByteArray reads it back as
                    // null.
                    data.writeByteArray(pack);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void onStatusChanged(int status) throws RemoteException;

    void onDataReceived(byte[] pack) throws RemoteException;
}
