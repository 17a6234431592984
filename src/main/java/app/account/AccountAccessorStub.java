/*
 * Fetches an Account through a remote AccountAccessor binder, returning null when no accessor is
 * given or the remote call fails; every result, null included, passes through Checks.check before
 * returning.
 */
package app.account;

import android.accounts.Account;
import android.os.Binder;
import android.os.RemoteException;
import android.util.Log;

import app.internal.util.Checks;

public class AccountAccessorStub extends AccountAccessor.Stub {
    public static Account fromAccessor(AccountAccessor accessor) {
        Account account;
        if (accessor != null) {
            // Query the remote accessor under this process's identity, not the caller's.
            long identity = Binder.clearCallingIdentity();
            try {
                account = accessor.getAccount();
            } catch (RemoteException e) {
                Log.w("AccountAccessor", "Remote account accessor probably died");
                // A dead remote process is logged and treated like a missing account instead of
                // propagating the exception.
                account = null;
            } finally {
                // Running this in finally restores the caller's binder identity even when
                // getAccount throws.
                Binder.restoreCallingIdentity(identity);
            }
            Checks.check(account);
            return account;
        }
        account = null;
        Checks.check(account);
        return account;
    }
}
