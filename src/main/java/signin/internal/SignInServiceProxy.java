/*
 * Client-side binder proxy that sends a ResolveRequest, followed by the caller's SignInCallbacks
 * binder, to the remote service under transaction code 12.
 */
package signin.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends binder.BaseBinderProxy implements IInterface {
    SignInServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void signIn(ResolveRequest request, SignInCallbacks callbacks) throws RemoteException {
        Parcel data = this.obtainData();
        binder.ParcelHelper.writeParcelable(data, request);
        binder.ParcelHelper.writeStrongBinder(data, callbacks);
        this.sendTransaction(12, data);
    }
}
