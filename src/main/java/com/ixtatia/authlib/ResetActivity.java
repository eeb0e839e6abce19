/*
 * Password reset screen on which the user loads a captcha image, enters an email address and the
 * captcha text, and sends both to the server. At most one AsyncTask is tracked in task. The button
 * handlers start a LoadCaptchaTask or SendResetTask, which does the HTTPS call off the main thread
 * and, in onPostExecute, re-enables the controls, clears task and reports the outcome.
 * setEnvironment must be called before either task runs, because both build their URLs from env's
 * scheme and host. Subclass layouts must use the android.R ids referenced here.
 */
package com.ixtatia.authlib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixtatia.authlib.util.ConnectionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Clients must extend this class to provide a ResetActivity. Subclasses are
 * responsible to set the proper environment with setEnvironment.
 */
public abstract class ResetActivity extends Activity {

	/**
	 * The views are looked up by framework ids, so the subclass layout has to assign exactly these
	 * ids.
	 */
	private static final int ID_BUTTON_SEND = android.R.id.button1;
	private static final int ID_BUTTON_CAPTCHA = android.R.id.button2;

	private static final int ID_TEXT_EMAIL = android.R.id.text2;
	private static final int ID_TEXT_CAPTCHA = android.R.id.text1;

	private static final String URL_PATH_CAPTCHA = "rest/api/security/captcha";
	private static final String URL_PATH_RESET = "cuba/customer/password/reset";

	/**
	 * Non-null while a task is in flight; runningTask relies on this, and each task clears it
	 * through finishTask.
	 */
	private AsyncTask<?, ?, ?> task;

	EnvSpec env;

	/**
	 * Cancelling means the task's onPostExecute does not run against an activity that is being
	 * destroyed.
	 */
	private void cancelTask() {
		if (task != null) {
			task.cancel(true);
		}
	}

	final void finishTask() {
		task = null;
	}

	/**
	 * Null or empty input is rejected, and otherwise the whole string must match
	 * Patterns.EMAIL_ADDRESS.
	 */
	private static boolean isValidEmail(CharSequence target) {
		if (TextUtils.isEmpty(target)) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}
	}

	final void onCaptchaError() {
		ImageView iv = (ImageView) findViewById(android.R.id.widget_frame);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(android.R.drawable.ic_dialog_alert);
	}

	final void onCaptchaLoaded(Bitmap bitmap) {
		ImageView iv = (ImageView) findViewById(android.R.id.widget_frame);
		iv.setVisibility(View.VISIBLE);
		iv.setImageBitmap(bitmap);
		EditText et = (EditText) findViewById(ID_TEXT_CAPTCHA);
		et.getText().clear();
	}

	private boolean runningTask() {
		return task != null;
	}

	/**
	 * Disabling hides both inputs with INVISIBLE, which keeps their layout space, and shows the
	 * progress bar in their place.
	 */
	final void setButtonsEnabled(boolean enable) {

		findViewById(ID_BUTTON_CAPTCHA).setEnabled(enable);
		findViewById(ID_BUTTON_SEND).setEnabled(enable);

		EditText email = (EditText) findViewById(ID_TEXT_EMAIL);
		EditText captcha = (EditText) findViewById(ID_TEXT_CAPTCHA);
		ProgressBar pb = (ProgressBar) findViewById(android.R.id.progress);

		if (enable) {
			email.setVisibility(View.VISIBLE);
			captcha.setVisibility(View.VISIBLE);
			pb.setVisibility(View.GONE);
		} else {
			email.setVisibility(View.INVISIBLE);
			captcha.setVisibility(View.INVISIBLE);
			pb.setVisibility(View.VISIBLE);
		}
	}

	private void startTask(AsyncTask<?, ?, ?> task) {
		this.task = task;
	}

	@Override
	protected void onDestroy() {
		cancelTask();
		super.onDestroy();
	}

	/**
	 * v is not used, which lets the failure handlers call this with null to fetch a new captcha.
	 */
	public void onLoadCaptcha(View v) {
		// Don't run if a task is already running (button should be disabled in
		// the first place).
		if (!runningTask()) {
			setButtonsEnabled(false);
			ImageView iv = (ImageView) findViewById(android.R.id.widget_frame);
			iv.setVisibility(View.INVISIBLE);
			LoadCaptchaTask task = new LoadCaptchaTask(this);
			startTask(task);
			task.execute();
		}
	}

	/**
	 * Both fields are checked before aborting, so both errors can show at once. The trimmed values
	 * are what get sent.
	 */
	public void onSend(View v) {
		boolean abort = false;

		EditText email = (EditText) findViewById(ID_TEXT_EMAIL);
		String value = email.getText().toString().trim();
		if (!isValidEmail(value)) {
			email.setError(getString(R.string.validator_error_OMUser_newEmail_email_regexpvalidator));
			abort = true;
		} else {
			email.setError(null);
		}

		EditText captcha = (EditText) findViewById(ID_TEXT_CAPTCHA);
		String captchaText = captcha.getText().toString().trim();
		if (captchaText.isEmpty()) {
			captcha.setError(getString(R.string.resetpassword_invalid_captcha));
			abort = true;
		} else {
			captcha.setError(null);
		}

		if (!abort) {
			SendResetTask task = new SendResetTask(this);
			startTask(task);
			// Argument order matters: doInBackground reads params[0] as email and params[1] as
			// captcha.
			task.execute(value, captchaText);
		}
	}

	public void onSendFailed() {
		Toast.makeText(this, R.string.global_error_try_again, Toast.LENGTH_SHORT).show();
		onLoadCaptcha(null);
	}

	public void onSendSuccess() {
		Toast.makeText(this, R.string.resetpassword_emailsent, Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Each failure handler marks the relevant field or shows a toast, then loads a fresh captcha,
	 * which also clears the captcha entry.
	 */
	public void onUnknownEmail() {
		((EditText) findViewById(ID_TEXT_EMAIL)).setError(getString(R.string.validator_error_OMUser_newEmail_email_regexpvalidator));
		onLoadCaptcha(null);
	}

	public void onWrongCaptcha() {
		((EditText) findViewById(ID_TEXT_CAPTCHA)).setError(getString(R.string.resetpassword_invalid_captcha));
		onLoadCaptcha(null);
	}

	protected void setEnvironment(EnvSpec env) {
		this.env = env;
	}

	static class LoadCaptchaTask extends AsyncTask<Void, Void, Bitmap> {

		final ResetActivity activity;

		LoadCaptchaTask(ResetActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {

			Bitmap bitmap = null;
			try {
				Uri uri = new Uri.Builder().scheme(activity.env.scheme)
						.authority(activity.env.host)
						.appendEncodedPath(URL_PATH_CAPTCHA).build();

				URL url = new URL(uri.toString());
				// The cast needs env.scheme to be https.
				HttpsURLConnection connection = (HttpsURLConnection) url
						.openConnection();
				ConnectionUtils.skipSecurity(connection, activity.env);
				try (InputStream stream = connection.getInputStream()) {
					// decodeStream returns null for data it cannot decode, so bad image data and
					// an IOException both end in onCaptchaError.
					bitmap = BitmapFactory.decodeStream(stream);
				} finally {
					connection.disconnect();
				}
			} catch (IOException e) {
				// a null bitmap is reported as captcha error
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Both branches re-enable the controls and clear task, so another captcha load or send
			// can start.
			if (bitmap == null) {
				activity.onCaptchaError();
				activity.setButtonsEnabled(true);
				activity.finishTask();
			} else {
				activity.onCaptchaLoaded(bitmap);
				activity.setButtonsEnabled(true);
				activity.finishTask();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.setButtonsEnabled(false);
		}
	}

	static class SendResetTask extends AsyncTask<String, Void, Integer> {

		/**
		 * Codes used only to carry the outcome from doInBackground to onPostExecute.
		 */
		private static final int RESULT_ERROR_GENERAL = 1;
		private static final int RESULT_ERROR_UNKNOWN = 2;
		private static final int RESULT_ERROR_CAPTCHA = 3;
		private static final int RESULT_SUCCESS = 4;

		final ResetActivity activity;

		SendResetTask(ResetActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Integer doInBackground(String... params) {

			String email = params[0];
			String captcha = params[1];
			int ret;
			try {
				Uri uri = new Uri.Builder().scheme(activity.env.scheme)
						.authority(activity.env.host)
						.appendEncodedPath(URL_PATH_RESET)
						.appendQueryParameter("email", email)
						.appendQueryParameter("captcha_code", captcha).build();

				URL url = new URL(uri.toString());
				HttpsURLConnection connection = (HttpsURLConnection) url
						.openConnection();
				ConnectionUtils.skipSecurity(connection, activity.env);
				connection.setDoOutput(true);
				// Maps 204 to success, 400 to a wrong captcha, 404 to an unknown email, and any
				// other status or IOException to a general error.
				switch (connection.getResponseCode()) {
				case HttpURLConnection.HTTP_NO_CONTENT:
					ret = RESULT_SUCCESS;
					break;
				case HttpURLConnection.HTTP_BAD_REQUEST:
					ret = RESULT_ERROR_CAPTCHA;
					break;
				case HttpURLConnection.HTTP_NOT_FOUND:
					ret = RESULT_ERROR_UNKNOWN;
					break;
				default:
					ret = RESULT_ERROR_GENERAL;
					break;
				}// switch
				connection.disconnect();

			} catch (IOException e) {
				ret = RESULT_ERROR_GENERAL;
			}

			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// task is cleared first so that onLoadCaptcha, called by the failure handlers, sees no
			// running task and actually starts.
			activity.finishTask();
			// Enabled before the handlers below, since a failure starts a new captcha load that
			// disables the buttons again while it runs.
			activity.setButtonsEnabled(true);
			switch (result) {
			case RESULT_ERROR_GENERAL:
				activity.onSendFailed();
				break;
			case RESULT_ERROR_UNKNOWN:
				activity.onUnknownEmail();
				break;
			case RESULT_ERROR_CAPTCHA:
				activity.onWrongCaptcha();
				break;
			case RESULT_SUCCESS:
				activity.onSendSuccess();
				break;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.setButtonsEnabled(false);
		}
	}

}
