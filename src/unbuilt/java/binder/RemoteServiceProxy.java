/*
 * Sends binder transactions to a remote object and returns the reply once any exception written by
 * the remote side has been rethrown.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteServiceProxy implements RemoteInterface, IInterface {

  public final IBinder mRemote;

  public RemoteServiceProxy(IBinder remote) {
    mRemote = remote;
  }

  @Override
  public final IBinder asBinder() {
    return mRemote;
  }

  /**
   * The request is always recycled, so callers must not reuse it; the reply is recycled only on
   * failure, and on success the caller owns it.
   */
  public final Parcel transactRequest(Parcel request, int code) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      mRemote.transact(code, request, reply, 0);
      reply.readException();
    } catch (RuntimeException | RemoteException e) {
      reply.recycle();
      throw e;
    } finally {
      request.recycle();
    }
    return reply;
  }
}
