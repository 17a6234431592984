package app.account;

import android.accounts.Account;
import android.os.Binder;
import android.os.RemoteException;

/** A remote accessor that hands over an account (AccountAccessorStub reads it). */
public interface AccountAccessor {
    Account getAccount() throws RemoteException;

    class Stub extends Binder {
    }
}
