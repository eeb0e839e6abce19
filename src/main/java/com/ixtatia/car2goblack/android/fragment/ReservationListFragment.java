/*
 * Lists the user's reservations in ascending start-time order, with a header, a footer and an
 * empty view. onUpdateReservations replaces the contents of the reservations list, which the
 * adapter reads directly, and then refreshes it. Row taps and the create button are forwarded to
 * the activity, which must implement ReservationSelectionListener.
 */
package com.ixtatia.car2goblack.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.model.Reservation;
import com.ixtatia.car2goblack.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReservationListFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
  /**
   * Backing list for the adapter; it is only changed in onUpdateReservations, followed by
   * notifyDataSetChanged.
   */
  final List<Reservation> reservations = new ArrayList<>();
  private final BaseAdapter adapter = new BaseAdapter()
  {
    public int getCount() {
      return ReservationListFragment.this.reservations.size();
    }

    public Reservation getItem(int position)
    {
      return ReservationListFragment.this.reservations.get(position);
    }

    public long getItemId(int position)
    {
      // Row ids come from reservationId.
      return ReservationListFragment.this.reservations.get(position).reservationId;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
      Reservation reservation = getItem(position);
      // Recycled rows are reused and only their texts are rewritten.
      if (convertView == null) {
        convertView = LayoutInflater.from(ReservationListFragment.this.getActivity()).inflate(
          R.layout.reservation_list_item, parent, false);
      }
      ((TextView)convertView.findViewById(R.id.reservation_station_name)).setText(reservation.fromStation.name);
      ((TextView)convertView.findViewById(R.id.reservation_date)).setText(
        StringUtils.getRelativeDateTimeString(ReservationListFragment.this.getActivity(), 
        reservation.dateFrom));
      ((TextView)convertView.findViewById(R.id.reservation_address)).setText(reservation.fromStation.address);
      return convertView;
    }
  };

  public static ReservationListFragment newInstance() {
    return new ReservationListFragment();
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_reservation_list, container, false);

    View button = view.findViewById(R.id.button_create_reservation);
    button.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        ((ReservationListFragment.ReservationSelectionListener)ReservationListFragment.this.getActivity()).onCreateReservationSelected();
      }
    });
    return view;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The list's adapter wraps the header, so its getItem takes the header into account, and the
    // non-selectable header never produces a click.
    Reservation reservation = (Reservation)parent.getAdapter().getItem(position);
    ((ReservationSelectionListener)getActivity()).onReservationSelected(reservation);
  }

  public void onUpdateReservations(Collection<Reservation> reservations)
  {
    super.onUpdateReservations(reservations);
    // A null collection leaves the current list and display unchanged.
    if (reservations != null) {
      this.reservations.clear();
      this.reservations.addAll(reservations);
      // Orders by dateFrom ascending; comparing the longs directly instead of subtracting avoids
      // overflow when the difference is cast to int. Equal start times return 0.
      Collections.sort(this.reservations, new Comparator<Reservation>()
      {
        public int compare(Reservation lhs, Reservation rhs) {
          int result = 0;
          long leftDate = lhs.dateFrom.toMillis(false);
          long rightDate = rhs.dateFrom.toMillis(false);
          if (leftDate < rightDate) {
            result = -1;
          }
          else if (leftDate > rightDate) {
            result = 1;
          }
          return result;
        }
      });
      this.adapter.notifyDataSetChanged();
    }
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    // Header and footer are added before setAdapter so the list wraps the adapter together with
    // them.
    ListView firstListView = (ListView)view.findViewById(16908298);
    firstListView.addHeaderView(View.inflate(getActivity(), R.layout.reservation_list_header, null), null, false);
    firstListView.addFooterView(View.inflate(getActivity(), R.layout.reservation_list_footer, null), null, false);

    firstListView.setAdapter(this.adapter);
    firstListView.setOnItemClickListener(this);
    // The empty view shows while the adapter has no reservations.
    firstListView.setEmptyView(view.findViewById(16908292));
  }

  /**
   * Must be implemented by the activity hosting this fragment.
   */
  public static abstract interface ReservationSelectionListener
  {
    public abstract void onCreateReservationSelected();

    public abstract void onReservationSelected(Reservation reservation);
  }
}
