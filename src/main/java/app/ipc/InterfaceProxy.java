/*
 * Client-side base for Binder interface proxies. A subclass builds a request with
 * obtainRequestParcel, which writes the interface token first, then passes it to transactAndRead,
 * which sends it over the held IBinder and returns the reply. The request parcel is recycled on
 * every path. The reply is recycled only on failure, so a caller owns each returned reply and must
 * recycle it.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InterfaceProxy implements IInterface {
	private final IBinder binder;
	private final String descriptor;

	protected InterfaceProxy(final IBinder binder, final String descriptor) {
		this.binder = binder;
		this.descriptor = descriptor;
	}

	@Override
	public final IBinder asBinder() {
		return binder;
	}

	protected final Parcel obtainRequestParcel() {
		final Parcel data = Parcel.obtain();
		data.writeInterfaceToken(this.descriptor);
		return data;
	}

	protected final Parcel transactAndRead(final int code, final Parcel data) throws RemoteException {

		Parcel reply = Parcel.obtain();

		try {
			this.binder.transact(code, data, reply, 0);
			// Rethrows any exception the remote side wrote into the reply, so a remote failure
			// surfaces here before the reply is handed back.
			reply.readException();
		} catch (final RuntimeException | RemoteException e) {
			reply.recycle();
			throw e;
		} finally {
			data.recycle();
		}

		return reply;
	}
}
