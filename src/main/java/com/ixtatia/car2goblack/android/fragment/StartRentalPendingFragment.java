package com.ixtatia.car2goblack.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtatia.car2goblack.android.R;

/**
 * Shows a progress screen under the keyless-access title while a rental start is pending.
 */
public class StartRentalPendingFragment extends BaseFragment
{
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    setTitle(R.string.keyless_access_dialog_title);
    return inflater.inflate(R.layout.fragment_progress, container, false);
  }
}
