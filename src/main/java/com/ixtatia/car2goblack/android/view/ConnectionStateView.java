/*
 * A banner that reflects a connection state as a loading text, a spinner with a no-connection
 * text, an internet hint, an update button, or nothing at all. setState switches the visibility of
 * three child views for each state. Clicking the update button opens the app's store listing
 * through a market: URI built from the running package name.
 */
package com.ixtatia.car2goblack.android.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.service.Cow;

public class ConnectionStateView extends RelativeLayout implements View.OnClickListener {

  public ConnectionStateView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    // attachToRoot is true, so the layout's children become children of this view and findViewById
    // on this view reaches them.
    LayoutInflater.from(context).inflate(R.layout.connection_layout, this, true);
    findViewById(R.id.updateButton).setOnClickListener(this);
  }

  @Override
  public void onClick(final View v) {
    // The running app's package name forms the store listing id.
    final String packageName = getContext().getApplicationContext().getPackageName();
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // The market: scheme needs an app that handles it; without one the button does nothing.
    intent.setData(Uri.parse("market://details?id=" + packageName));
    try {
      getContext().startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // no store app on this device
    }
  }

  /**
   * Looks the child views up again on every call. Each handled state sets all three visibilities,
   * so nothing from an earlier state shows through. A state with no case leaves the views as they
   * were, and a null state throws NullPointerException at the switch.
   */
  public void setState(Cow.ConnectionState connectionState) {
    TextView connectionDescription = (TextView) findViewById(R.id.connectionDescription);
    View updateButton = findViewById(R.id.connection_update);
    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);

    switch (connectionState) {
      // Loading shows text without the spinner; the disconnected case below shows both.
      case UNKNOWN:
        connectionDescription.setText(getContext().getString(R.string.APPLICATION_STATUS_LOADING));
        connectionDescription.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        break;
      case COW_CONNECTED:
        progressBar.setVisibility(View.GONE);
        connectionDescription.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        break;
      case COW_DISCONNECTED:
        progressBar.setVisibility(View.VISIBLE);
        connectionDescription.setText(getContext().getString(R.string.CONNECTION_STATUS_NO_CONNECTION));
        connectionDescription.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.GONE);
        break;
      // Only the update button is shown, with no description text.
      case NEED_UPDATE:
        progressBar.setVisibility(View.GONE);
        connectionDescription.setVisibility(View.GONE);
        updateButton.setVisibility(View.VISIBLE);
        break;
      case INTERNET_DISCONNECTED:
        progressBar.setVisibility(View.GONE);
        connectionDescription.setText(getContext().getString(R.string.CONNECTION_STATUS_TOGGLE_INTERNET));
        connectionDescription.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.GONE);
        break;
    }
  }
}
