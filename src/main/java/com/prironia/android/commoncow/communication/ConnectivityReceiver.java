package com.prironia.android.commoncow.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Receiver that checks the availability of an internet connection.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	public interface OnNetworkAvailableListener {

		void onNetworkAvailable();

		void onNetworkUnavailable();
	}

	private static String TAG = ConnectivityReceiver.class.getName();

	private ConnectivityManager connectivityManager;

	private boolean connection = false;

	private volatile OnNetworkAvailableListener onNetworkAvailableListener;

	/**
	 * Register the Broadcast class and its handler
	 * <p>
	 * 
	 * @param context
	 *            the context to register the receiver with
	 */
	public void bind(Context context) {

		Log.i(TAG, "ConnectivityReceiver bind()");
		// checkConnectionOnDemand dereferences this manager, so bind must run before that method
		// is called on its own.
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(this, filter);

		// Seeds the state and notifies the listener once at bind time, without waiting for a
		// connectivity broadcast.
		checkConnectionOnDemand();
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Check for connectivity during a passed intent
	 * 
	 * @param context
	 *            {@inheritDoc}
	 * @param intent
	 *            {@inheritDoc}
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		Log.i(TAG, "ConnectivityReceiver onReceive() with Intent" + intent.getAction());
		// A broadcast without the extra counts as connected.
		boolean newConnection = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

		// Only a change of state reaches the listener; repeated broadcasts with the same state are
		// ignored.
		if (connection != newConnection) {
			if (newConnection) {
				connection = true;
				Log.i(TAG, "Got internet connection.");

				if (onNetworkAvailableListener != null) {
					onNetworkAvailableListener.onNetworkAvailable();
				}
			}else {
				Log.i(TAG, "Lost internet connection.");
				connection = false;

				if (onNetworkAvailableListener != null) {
					onNetworkAvailableListener.onNetworkUnavailable();
				}
			}
		}
	}

	/**
	 * Checks the active network directly via getActiveNetworkInfo instead of waiting for a broadcast intent
	 */
	public void checkConnectionOnDemand() {

		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

		// Unlike onReceive, this notifies the listener on every call, even when the state has not
		// changed.
		if (activeNetwork != null && activeNetwork.isConnected()) {
			connection = true;
			if (onNetworkAvailableListener != null) {
				Log.i(TAG, "onNetworkAvailable() will be called");
				onNetworkAvailableListener.onNetworkAvailable();
			}else {
				Log.w(TAG, "onNetworkAvailable() couldn\u00c2\u00b4t be called, cause onNetworkAvailableListener is null");
			}
		}else {
			connection = false;
			if (onNetworkAvailableListener != null) {
				Log.i(TAG, "checkConnectionOnDemand() will call onNetworkUnavailable()");
				onNetworkAvailableListener.onNetworkUnavailable();
			}else {
				Log.w(TAG, "onNetworkUnavailable() couldn\u00c2\u00b4t be called, cause onNetworkAvailableListener is null");
			}
		}
	}

	/**
	 * Sets the callback for updates of the network availability
	 * <p>
	 * 
	 * @param onNetworkAvailableListener
	 *            the listener for receiving updates
	 */
	public void setOnNetworkAvailableListener(OnNetworkAvailableListener onNetworkAvailableListener) {

		Log.i(TAG, "ConnectivityReceiver setOnNetworkAvailableListener()" + onNetworkAvailableListener);
		this.onNetworkAvailableListener = onNetworkAvailableListener;
	}

	/**
	 * Unregister the handler
	 * <p>
	 * 
	 * @param context
	 *            unregister here
	 */
	public void unbind(Context context) {

		Log.i(TAG, "ConnectivityReceiver unbind()");
		// Needs a prior bind on the same context; Android throws IllegalArgumentException if this
		// receiver is not registered there.
		context.unregisterReceiver(this);
	}

}
