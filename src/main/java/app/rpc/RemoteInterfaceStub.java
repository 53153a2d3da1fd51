/*
 * Serves as a base for binder services: the constructor attaches this object under the descriptor,
 * and onTransact checks the caller's interface token before passing call codes to
 * handleTransaction. Codes above LAST_CALL_TRANSACTION go to Binder's own handling first and reach
 * handleTransaction only when Binder does not claim them.
 */
package app.rpc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteInterfaceStub extends Binder implements IInterface {

    protected RemoteInterfaceStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {

        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags))
                return true;
        } else {
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        return this.handleTransaction(code, data, reply, flags);
    }

    protected abstract boolean handleTransaction(int code, Parcel data, Parcel reply, int flags);

}
