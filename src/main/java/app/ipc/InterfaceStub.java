/*
 * Server-side base for Binder interfaces. The constructor registers this object under the
 * descriptor, and onTransact routes each call to handleTransaction, which subclasses override.
 * Codes up to LAST_CALL_TRANSACTION must carry the matching interface token, checked before
 * dispatch. Higher codes get Binder's own handling first.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InterfaceStub extends Binder implements IInterface {
	protected InterfaceStub(String descriptor) {
		this.attachInterface(this, descriptor);
	}

	@Override
	public final IBinder asBinder() {
		return this;
	}

	@Override
	public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code > LAST_CALL_TRANSACTION) {
			if (super.onTransact(code, data, reply, flags)) return true;
		} else {
			data.enforceInterface(this.getInterfaceDescriptor());
		}
		return this.handleTransaction(code, data, reply, flags);
	}

	/**
	 * The default handles nothing; returning false reports the code as unknown.
	 */
	protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		return false;
	}
}
