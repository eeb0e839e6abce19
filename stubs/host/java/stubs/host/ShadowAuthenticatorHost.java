/*
 * Stand-in for the Android system's account manager service, which Robolectric does not run: on
 * top of Robolectric's in-memory accounts, addAccount and getAuthToken (without a cached token) go
 * to the app's authenticator service, as the system does, and its answer is handled as the
 * framework's AccountManager handles it (an intent to sign in is started from the activity given).
 */
package stubs.host;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowAccountManager;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each request waits in the shared pending set from its constructor until it finishes, and each
 * authenticator call runs on its own thread. reset cancels every waiting request so that a blocked
 * getResult returns.
 */
@Implements(AccountManager.class)
public class ShadowAuthenticatorHost extends ShadowAccountManager {

    /** Requests not answered yet; those of a finished test are cancelled, so no thread waits on them. */
    private static final Set<Request> pending = ConcurrentHashMap.newKeySet();

    @Resetter
    public static void reset() {
        for (Request request : pending) {
            request.error = new OperationCanceledException("the test ended");
            request.done.countDown();
        }
        pending.clear();
        ShadowAccountManager.reset();
    }

    private interface Call {
        void run(IAccountAuthenticator authenticator, IAccountAuthenticatorResponse response) throws RemoteException;
    }

    /** A request to the authenticator, finished by its response. */
    private static final class Request extends IAccountAuthenticatorResponse.Stub implements AccountManagerFuture<Bundle> {
        private final Activity activity;
        private final AccountManagerCallback<Bundle> callback;
        private final Handler handler;
        private final CountDownLatch done = new CountDownLatch(1);
        private Bundle result;
        private Exception error;

        Request(Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
            this.activity = activity;
            this.callback = callback;
            this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
            pending.add(this);
        }

        private void finish() {
            pending.remove(this);
            done.countDown();
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.run(Request.this);
                    }
                });
            }
        }

        @Override
        public void onResult(Bundle value) {
            final Intent intent = value == null ? null : value.<Intent>getParcelable(AccountManager.KEY_INTENT);
            if (intent != null && activity != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(intent);
                    }
                });
            } else {
                result = value;
                finish();
            }
        }

        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int code, String message) {
            // Only cancel and network errors get their own exceptions here; bad arguments and
            // unsupported operations also become AuthenticatorException, where the framework gives
            // IllegalArgumentException and UnsupportedOperationException.
            if (code == AccountManager.ERROR_CODE_CANCELED) {
                error = new OperationCanceledException(message);
            } else if (code == AccountManager.ERROR_CODE_NETWORK_ERROR) {
                error = new IOException(message);
            } else {
                error = new AuthenticatorException(message);
            }
            finish();
        }

        @Override
        public Bundle getResult() throws OperationCanceledException, IOException, AuthenticatorException {
            // The framework's version waits without limit and throws IllegalStateException if it
            // would block the main thread; this one gives up after 60 seconds with
            // OperationCanceledException and makes no main-thread check.
            return getResult(60, TimeUnit.SECONDS);
        }

        @Override
        public Bundle getResult(long timeout, TimeUnit unit) throws OperationCanceledException, IOException, AuthenticatorException {
            try {
                if (!done.await(timeout, unit)) {
                    throw new OperationCanceledException("timed out");
                }
            } catch (InterruptedException e) {
                throw new OperationCanceledException(e);
            }
            if (error instanceof OperationCanceledException) {
                throw (OperationCanceledException) error;
            } else if (error instanceof IOException) {
                throw (IOException) error;
            } else if (error != null) {
                throw (AuthenticatorException) error;
            }
            return result;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // Returns true even when the request has already finished, whereas a Future's cancel
            // returns false in that case.
            onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            return true;
        }

        @Override
        public boolean isCancelled() {
            return error instanceof OperationCanceledException;
        }

        @Override
        public boolean isDone() {
            return done.getCount() == 0;
        }
    }

    /** Binds the app's authenticator service and runs the call on a binder thread of its own. */
    private static AccountManagerFuture<Bundle> callAuthenticator(Activity activity, AccountManagerCallback<Bundle> callback,
            Handler handler, final Call call) {
        final Request request = new Request(activity, callback, handler);
        if (!ShadowServiceHost.available()) {
            request.onError(AccountManager.ERROR_CODE_CANCELED, "the application is gone");
            return request;
        }
        Intent intent = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        if (info == null) {
            request.onError(AccountManager.ERROR_CODE_BAD_ARGUMENTS, "no authenticator");
            return request;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        final IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(ShadowServiceHost.bind(
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), intent));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    call.run(authenticator, request);
                } catch (RemoteException | RuntimeException | LinkageError e) {
                    e.printStackTrace();
                    request.onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, String.valueOf(e));
                }
            }
        }, "authenticator").start();
        return request;
    }

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> addAccount(final String accountType, final String authTokenType,
            final String[] requiredFeatures, Bundle addAccountOptions, Activity activity,
            AccountManagerCallback<Bundle> callback, Handler handler) {
        // Unlike the framework, a null accountType is not refused here but is passed on to the
        // authenticator.
        final Bundle options = addAccountOptions == null ? new Bundle() : addAccountOptions;
        return callAuthenticator(activity, callback, handler, new Call() {
            @Override
            public void run(IAccountAuthenticator authenticator, IAccountAuthenticatorResponse response) throws RemoteException {
                authenticator.addAccount(response, accountType, authTokenType, requiredFeatures, options);
            }
        });
    }

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> getAuthToken(final Account account, final String authTokenType, final Bundle options,
            boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
        String cached = peekAuthToken(account, authTokenType);
        if (cached != null) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, cached);
            Request request = new Request(null, callback, handler);
            request.onResult(result);
            return request;
        }
        // notifyAuthFailure is ignored, so no notification is posted; with no activity, an intent
        // from the authenticator comes back inside the result bundle.
        return callAuthenticator(null, callback, handler, new Call() {
            @Override
            public void run(IAccountAuthenticator authenticator, IAccountAuthenticatorResponse response) throws RemoteException {
                authenticator.getAuthToken(response, account, authTokenType, options == null ? new Bundle() : options);
            }
        });
    }
}
