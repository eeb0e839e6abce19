/*
 * Shows address search results from an adapter supplied through setListAdapter in a dialog;
 * picking one passes its text and coordinates to the target fragment, which must implement
 * AddressSelectionListener, and closes the dialog.
 */
package com.ixtatia.car2goblack.android.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.adapter.SearchResultAdapter;
import com.google.android.gms.maps.model.LatLng;

public class SearchResultsDialogFragment extends DialogFragment
  implements AdapterView.OnItemClickListener
{
  /**
   * Has to be set before onCreateView runs, or the list gets a null adapter and shows its empty
   * view.
   */
  private SearchResultAdapter adapter;

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    getDialog().setTitle(getString(R.string.address_dialog_title));
    View view = inflater.inflate(R.layout.fragment_search, container, false);

    ListView listView = (ListView)view.findViewById(16908298);
    listView.setOnItemClickListener(this);
    listView.setAdapter(this.adapter);
    listView.setEmptyView(view.findViewById(16908292));
    return view;
  }

  public void onDestroyView()
  {
    // Clearing the adapter detaches the list from it when the dialog view is destroyed.
    if (getView() != null) {
      ((ListView)getView().findViewById(16908298)).setAdapter(null);
    }
    super.onDestroyView();
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Each item is a pair of the address text and its coordinates.
    Pair<String, LatLng> address = (Pair)((SearchResultAdapter)parent.getAdapter()).getItem(position);
    ((AddressSelectionListener)getTargetFragment()).onAddressSelect(address.first, 
      address.second);
    dismiss();
  }

  public void setListAdapter(SearchResultAdapter adapter) {
    this.adapter = adapter;
  }

  public static abstract interface AddressSelectionListener
  {
    public abstract void onAddressSelect(String address, LatLng latLng);
  }
}
