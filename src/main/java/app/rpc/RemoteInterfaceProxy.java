package app.rpc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;

/**
 * Wrapper for binder transactions.
 */
public abstract class RemoteInterfaceProxy implements IInterface {

    /**
     * Binder of the remote object; every call on this proxy goes through it.
     */
    private final IBinder binder;
    private final String descriptor;

    protected RemoteInterfaceProxy(@NonNull IBinder binder, @NonNull String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * Obtain a parcel and write the interface token.
     * The transaction methods recycle the obtained parcel.
     */
    protected final Parcel obtainInterfaceParcel() {
        Parcel data = Parcel.obtain();
        // The token goes first so the receiving stub's enforceInterface can check it against the
        // same descriptor before reading any arguments.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Executes IBinder#transact.
     */
    protected final void transactAndRead(int methodId, Parcel data) throws RemoteException {
        // Both parcels are recycled in the finally block, so callers must not touch data after
        // this returns or throws.
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(methodId, data, reply, 0);
            // Rethrows locally any exception the remote side wrote into the reply.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Execute one-way transactions to the binder.
     * The transaction code is {@code methodId}.
     *
     * @param data Parcel to write transaction data to, provided by
     *             {@link #obtainInterfaceParcel()}
     */
    protected final void transactOneway(int methodId, Parcel data) {
        try {
            try {
                // One-way calls get no reply, so null is passed; FLAG_ONEWAY makes transact return
                // without waiting for the remote side.
                binder.transact(methodId, data, null,
                    android.os.IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        } catch (Throwable thrown) {
            // Lets a checked RemoteException escape even though the method declares no throws
            // clause.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows the exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as it is.
        throw (T) thrown;
    }

}
