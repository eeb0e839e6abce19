/*
 * Shows one reservation's stations, times and estimates, either as an unsent summary built from
 * two stations and two times or as an existing reservation passed as a parcel. onCreate copies the
 * arguments into the station and time fields, and onViewCreated fills the views from them.
 * onViewCreated then has getReservationStatus pick a ReservationStatus, which
 * setupButtonAndDisclaimer turns into button, floating button and legal-text setup, and it starts
 * the driving DirectionsTask. Between onResume and onPause the host activity pushes locations that
 * can start a walking estimate to the origin, and driver state changes re-run the status choice.
 */
package com.ixtatia.car2goblack.android.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prironia.common.driver.DriverState;
import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.listener.NewReservationListener;
import com.ixtatia.car2goblack.android.listener.ReservationListener;
import com.ixtatia.car2goblack.android.model.Reservation;
import com.ixtatia.car2goblack.android.model.Route;
import com.ixtatia.car2goblack.android.model.Station;
import com.ixtatia.car2goblack.android.provider.LocationProvider;
import com.ixtatia.car2goblack.android.provider.LocationProvider.LocationObserver;
import com.ixtatia.car2goblack.android.service.Cow;
import com.ixtatia.car2goblack.android.task.DirectionsTask;
import com.ixtatia.car2goblack.android.ui.FabController;
import com.ixtatia.car2goblack.android.util.LegalConfig;
import com.ixtatia.car2goblack.android.util.LocationUtil;
import com.ixtatia.car2goblack.android.util.StringUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Optional;
import com.google.common.base.Strings;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the listener for three sources: the reservation button, location updates from the
 * hosting activity and the floating action button.
 */
public class ReservationDetailsFragment extends BaseFragment implements View.OnClickListener, LocationObserver, FabController.OnClickListener
{
  /**
   * Bundle keys; newInstance, onCreate and getReservationStatus use the same literal strings
   * rather than these constants, so a changed key has to be changed in both places.
   */
  public static final String ARG_DATE_FROM = "date-from";
  public static final String ARG_DATE_UNTIL = "date-until";
  public static final String ARG_RESERVATION = "reservation";
  public static final String ARG_STATION_FROM = "station-from";
  public static final String ARG_STATION_TO = "station-to";
  /**
   * Link template whose "url" and "text" placeholders are replaced; setTermsAndConditions uses a
   * literal copy of it.
   */
  private static final String HTML_LINK = "<a href=\"url\">text</a>";
  /**
   * Set only in onCreate and read by getReservationStatus, the driving route callback and
   * onViewCreated.
   */
  Time dateFrom;
  Time dateUntil;
  /**
   * Present only while attached to an activity that is a FabController; the summary case and
   * onDestroyView call get() on it, so the summary status needs such a host.
   */
  private Optional<FabController> fabController = Optional.absent();
  /**
   * Stays null until the first non-null onDriverStateChange; getReservationStatus treats null like
   * IDLE.
   */
  private DriverState state;
  private Station stationFrom;
  private Station stationTo;
  /**
   * Holds the delayed switch to the started state that getReservationStatus posts while the
   * reservation is still in the future.
   */
  private final Handler startHandler = new Handler();

  /**
   * An AsyncTask executes once, so it is only run while its status is still PENDING.
   */
  private DirectionsTask walkingDirectionsTask = newWalkingDirectionsTask();

  private DirectionsTask newWalkingDirectionsTask()
  {
    return new DirectionsTask(DirectionsTask.TravelMode.WALKING)
    {
      protected void onRoute(Route route) {
        // The view may already be gone when the route arrives; only the first leg is used for the
        // walking time.
        if ((getView() != null) && (route != null)) {
          Route.Leg leg = route.legs.get(0);
          TextView timeView = (TextView)getView().findViewById(R.id.destination_walking_time);
          timeView.setText("ca. " + StringUtils.formatTimeString(getActivity(), leg.duration.value));
          getView().findViewById(R.id.destination_walking).setVisibility(View.VISIBLE);
        }
      }
    };
  }

  /**
   * Computes the driving estimate between the two stations and warns when the reserved period is
   * shorter than the trip.
   */
  private DirectionsTask directionsTask = newDirectionsTask();

  private DirectionsTask newDirectionsTask()
  {
    return new DirectionsTask(DirectionsTask.TravelMode.DRIVING)
    {
      protected void onRoute(Route route) {
        if ((ReservationDetailsFragment.this.getView() != null) && (route != null)) {
          Route.Leg leg = route.legs.get(0);
          // Reserved period in seconds; e.g. 10:00 until 10:30 gives 1800, and a leg duration of
          // 2100 makes the warning visible.
          long timeAvailable = TimeUnit.MILLISECONDS.toSeconds(
            ReservationDetailsFragment.this.dateUntil.toMillis(true) - ReservationDetailsFragment.this.dateFrom.toMillis(true));

          TextView timeAvailableView = (TextView)ReservationDetailsFragment.this.getView().findViewById(R.id.time_available);
          timeAvailableView.setText(ReservationDetailsFragment.this.getString(R.string.route_availability) + " " + 
            StringUtils.formatTimeString(ReservationDetailsFragment.this.getActivity(), timeAvailable));
          TextView timeRequiredView = (TextView)ReservationDetailsFragment.this.getView().findViewById(R.id.route_duration);
          timeRequiredView.setText(ReservationDetailsFragment.this.getString(R.string.route_required_time) + " ca. " + 
            StringUtils.formatTimeString(ReservationDetailsFragment.this.getActivity(), leg.duration.value) + " (ca. " + leg.distance.text + ")");

          if (timeAvailable < leg.duration.value) {
            ReservationDetailsFragment.this.getView().findViewById(R.id.routing_results_warning).setVisibility(View.VISIBLE);
          }
          ReservationDetailsFragment.this.getView().findViewById(R.id.routing_results_container).setVisibility(View.VISIBLE);
        }
      }
    };
  }

  /**
   * Without a reservation argument the result is SUMMARY; with one, a non-idle driver gives
   * ON_TRIP, otherwise DETAILS before dateFrom and STARTED from then on. onViewCreated,
   * onDriverStateChange, onPrepareOptionsMenu and onDestroyView all call it.
   */
  private ReservationStatus getReservationStatus()
  {
    ReservationStatus status;
    if (getArguments().containsKey("reservation")) {
      if ((this.state != null) && (this.state != DriverState.IDLE)) {
        status = ReservationStatus.RESERVATION_ON_TRIP;
      } else {
        long current = Calendar.getInstance().getTimeInMillis();
        long startTime = this.dateFrom.toMillis(true);
        // Before the start time the button stays disabled and a delayed call flips it to STARTED
        // when the start arrives; e.g. starting in 90 s posts with a 90000 ms delay. Each call
        // while still early replaces the callback posted before.
        if (current < startTime) {
          // switch to the started state once the reservation begins
          this.startHandler.removeCallbacksAndMessages(null);
          this.startHandler.postDelayed(new Runnable()
          {
            public void run()
            {
              // Forces STARTED without rechecking the driver state; it does nothing if the view is
              // gone by then.
              ReservationDetailsFragment.this.setupButtonAndDisclaimer(ReservationDetailsFragment.ReservationStatus.RESERVATION_STARTED);
            }
          }
          , startTime - current);
          status = ReservationStatus.RESERVATION_DETAILS;
        } else {
          status = ReservationStatus.RESERVATION_STARTED;
        }
      }
    } else {
      status = ReservationStatus.RESERVATION_SUMMARY;
    }
    return status;
  }

  /**
   * Creates the fragment for an existing reservation; its presence in the arguments is what every
   * status check looks for.
   */
  public static ReservationDetailsFragment newInstance(Reservation reservation)
  {
    ReservationDetailsFragment fragment = new ReservationDetailsFragment();
    Bundle args = new Bundle();
    args.putParcelable("reservation", reservation);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Creates the summary fragment; the two Time values travel as RFC 2445 strings and are parsed
   * back in onCreate.
   */
  public static ReservationDetailsFragment newInstance(Station from, Station until, Time stationFrom, Time stationUntil)
  {
    ReservationDetailsFragment fragment = new ReservationDetailsFragment();
    Bundle args = new Bundle();
    args.putParcelable("station-from", from);
    args.putParcelable("station-to", until);
    args.putString("date-from", stationFrom.format2445());
    args.putString("date-until", stationUntil.format2445());
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The string resource must split on "_" into at least five parts, with parts 1 and 3 as link
   * texts; e.g. "Accept _terms_ and _prices_." becomes "Accept ", a terms link, " and ", a prices
   * link and ".". Fewer parts throw ArrayIndexOutOfBoundsException.
   */
  private void setTermsAndConditions(int resIdText)
  {
    if (getView() != null) {
      LegalConfig legal = LegalConfig.forCurrentEnvironment(getActivity());
      TextView legalText = (TextView)getView().findViewById(R.id.fragment_send_terms_and_conditions);
      String terms = getString(resIdText);
      String[] activateText = terms.split("_");
      String agb_url = "<a href=\"url\">text</a>".replace("url", legal.getAGBUrl()).replace("text", activateText[1]);
      String prices_url = "<a href=\"url\">text</a>".replace("url", legal.getPricesUrl()).replace("text", activateText[3]);
      StringBuilder agb_and_prices = new StringBuilder(activateText[0]);
      agb_and_prices.append(agb_url).append(activateText[2]);
      agb_and_prices.append(prices_url).append(activateText[4]);
      legalText.setText(Html.fromHtml(agb_and_prices.toString()));
      // Without a LinkMovementMethod the links from Html.fromHtml would show but not respond to
      // taps.
      legalText.setMovementMethod(LinkMovementMethod.getInstance());
    }
  }

  /**
   * Summary mode shows the floating button in place of the reservation button, while the other
   * modes reuse the button with different labels and enabled states. Runs again whenever the
   * status may change.
   */
  final void setupButtonAndDisclaimer(ReservationStatus reservationStatus)
  {
    if (getView() != null) {
      Button button = (Button)getView().findViewById(R.id.reservation_button);
      TextView agreement = (TextView)getView().findViewById(R.id.fragment_send_terms_and_conditions);
      switch (reservationStatus)
      {
      case RESERVATION_SUMMARY:
        this.fabController.get().showFab(FabController.Position.BOTTOM_RIGHT);
        // Binding this fragment routes floating button taps to onFabClicked.
        this.fabController.get().bindFab(this);
        button.setVisibility(View.GONE);
        getView().findViewById(R.id.fragment_send_disclaimers).setVisibility(View.VISIBLE);
        setTermsAndConditions(R.string.reservation_dialog_send_terms_confirmation);
        break;
      case RESERVATION_DETAILS:
        button.setText(R.string.begin_reservation);
        button.setEnabled(false);
        agreement.setText(R.string.reservation_details_reserved_info);
        break;
      case RESERVATION_STARTED:
        button.setText(R.string.begin_reservation);
        button.setEnabled(true);
        // Started and on-trip both route the tap to onClick, which calls the same listener method
        // for both labels.
        button.setOnClickListener(this);
        setTermsAndConditions(R.string.reservation_dialog_start_terms_confirmation);
        break;
      case RESERVATION_ON_TRIP:
        button.setText(R.string.reservation_button_end);
        button.setEnabled(true);
        button.setOnClickListener(this);
        agreement.setText("");
        break;
      }
    }
  }

  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    // Other hosts leave fabController absent.
    if ((activity instanceof FabController))
      this.fabController = Optional.of((FabController)activity);
  }

  public void onClick(View view)
  {
    switch (view.getId()) {
    case R.id.reservation_button:
      ((ReservationListener)getActivity()).onSelectVehicle();
      break;
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // The reservation argument decides which argument set is read; newInstance writes exactly one
    // of the two sets.
    if (getArguments().containsKey("reservation")) {
      Reservation reservation = (Reservation)getArguments().getParcelable("reservation");
      this.stationFrom = reservation.fromStation;
      this.stationTo = reservation.toStation;
      this.dateFrom = reservation.dateFrom;
      this.dateUntil = reservation.dateUntil;
    } else {
      this.stationFrom = ((Station)getArguments().getParcelable("station-from"));
      this.stationTo = ((Station)getArguments().getParcelable("station-to"));
      this.dateFrom = new Time();
      // Reverses the format2445 call made in newInstance.
      this.dateFrom.parse(getArguments().getString("date-from"));
      this.dateUntil = new Time();
      this.dateUntil.parse(getArguments().getString("date-until"));
    }
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_reservation, container, false);
  }

  public void onDestroyView()
  {
    // Cancelling stops callbacks from touching a view that is being destroyed.
    this.walkingDirectionsTask.cancel(true);
    this.directionsTask.cancel(true);
    // A task runs once, so a view recreated from the back stack gets fresh ones.
    this.walkingDirectionsTask = newWalkingDirectionsTask();
    this.directionsTask = newDirectionsTask();
    // Only summary mode showed the floating button, so only then is it hidden.
    if (getReservationStatus() == ReservationStatus.RESERVATION_SUMMARY) {
      this.fabController.get().hideFab();
    }
    super.onDestroyView();
  }

  public void onDetach()
  {
    super.onDetach();
    this.fabController = Optional.absent();
  }

  public void onDriverStateChange(DriverState driverState, Cow.Reason reason)
  {
    // Null and repeated states are ignored, so the button is only rebuilt on a real change.
    if ((this.state != driverState) && (driverState != null)) {
      this.state = driverState;
      setupButtonAndDisclaimer(getReservationStatus());
    }
  }

  public void onFabClicked()
  {
    ((NewReservationListener)getActivity()).onConfirmReservation();
  }

  public void onLocation(LatLng location)
  {
    // Walking directions start once per view, from the current location to the origin, and only
    // when distanceBetween reports at most 2000.
    if ((LocationUtil.distanceBetween(location, this.stationFrom.coords) <= 2000.0F) && 
      (this.walkingDirectionsTask.getStatus() == AsyncTask.Status.PENDING)) {
      this.walkingDirectionsTask.execute(new LatLng[] { location, this.stationFrom.coords });
    }
  }

  public void onPause()
  {
    ((LocationProvider)getActivity()).unregisterLocationObserver(this);
    super.onPause();
  }

  public void onPrepareOptionsMenu(Menu menu)
  {
    super.onPrepareOptionsMenu(menu);
    // Removes the reservations menu entry while the driver is on a trip.
    if (getReservationStatus() == ReservationStatus.RESERVATION_ON_TRIP) {
      menu.removeItem(R.id.menu_reservations);
    }
  }

  public void onResume()
  {
    super.onResume();
    ((LocationProvider)getActivity()).registerLocationObserver(this);
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    setTitle(R.string.menu_reservations);

    ((TextView)view.findViewById(R.id.destination_origin)).setText(this.stationFrom.name);
    TextView originAddress = (TextView)view.findViewById(R.id.destination_origin_address);
    // A missing or empty address hides its row instead of leaving a blank line.
    if (Strings.isNullOrEmpty(this.stationFrom.address)) {
      originAddress.setVisibility(View.GONE);
    } else {
      originAddress.setText(this.stationFrom.address);
    }
    ((TextView)view.findViewById(R.id.destination_time)).setText(
      StringUtils.getRelativeDateTimeString(getActivity(), this.dateFrom));

    ((TextView)view.findViewById(R.id.destination_airport)).setText(this.stationTo.name);
    TextView destAddress = (TextView)view.findViewById(R.id.destination_airport_address);
    if (Strings.isNullOrEmpty(this.stationTo.address)) {
      destAddress.setVisibility(View.GONE);
    } else {
      destAddress.setText(this.stationTo.address);
    }
    ((TextView)view.findViewById(R.id.destination_airport_time)).setText(
      StringUtils.getRelativeDateTimeString(getActivity(), this.dateUntil));

    setupButtonAndDisclaimer(getReservationStatus());

    // No driving route is requested when origin and destination are the same station, or when the
    // task has already run for this view.
    if ((this.directionsTask.getStatus() == AsyncTask.Status.PENDING) && (!this.stationFrom.equals(this.stationTo)))
      this.directionsTask.execute(new LatLng[] { this.stationFrom.coords, this.stationTo.coords });
  }

  /**
   * The modes chosen by getReservationStatus and applied by setupButtonAndDisclaimer.
   */
  static enum ReservationStatus
  {
    RESERVATION_SUMMARY, 
    RESERVATION_DETAILS, 
    RESERVATION_STARTED, 
    RESERVATION_ON_TRIP;
  }
}
