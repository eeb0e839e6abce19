/*
 * Shows the active rental. Once the car service connects, it asks for vehicle info and the current
 * reservation, and the ReceiveIntent-marked handlers put the plate, fuel, deadline and return
 * address into the view. Location updates arrive only between onResume and onPause. The last fix
 * and the return-station coordinates are kept so that the directions button can route from one to
 * the other. Park and end-trip taps go to the hosting activity through TripListener, which is set
 * in onAttach and cleared in onDetach. Each resume also checks the battery and can show an
 * animated warning with a guide link.
 */
package com.ixtatia.car2goblack.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.activity.DamagesActivity;
import com.ixtatia.car2goblack.android.activity.FuelingActivity;
import com.ixtatia.car2goblack.android.activity.GuideActivity;
import com.ixtatia.car2goblack.android.model.Reservation;
import com.ixtatia.car2goblack.android.provider.LocationProvider;
import com.ixtatia.car2goblack.android.service.Cow;
import com.ixtatia.car2goblack.android.util.MapUtils;
import com.google.android.gms.maps.model.LatLng;

/**
 * Shows the active rental. The hosting activity must implement TripListener and
 * LocationProvider, because both are cast without checks.
 */
public class TripFragment extends BaseFragment implements LocationProvider.LocationObserver {

	/**
	 * A fraction, not a percent, because it is compared with level divided by scale, so 0.2 means
	 * a fifth of full charge.
	 */
	public static final float LOW_BATTERY_PERCENTAGE = 0.2f;
	TripListener listener;
	/**
	 * Latest fix from onLocation, and null until the first update after onResume.
	 */
	private LatLng lastLocation;
	/**
	 * Null until a reservation reply arrives, then used as the directions target.
	 */
	private LatLng toStationCoordinates = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This throws ClassCastException when the activity does not implement
		// TripListener.
		listener = (TripListener) activity;
	}

	@Override
	public void onCowConnected(Cow cow) {
		super.onCowConnected(cow);

		// The handlers for the matching vehicle-info and reservation actions are the
		// ReceiveIntent-marked methods below.
		cow.requestVehicleInfo();
		cow.requestCurrentReservation();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		setTitle(R.string.headline_active_rental);

		View root = inflater.inflate(R.layout.fragment_trip, container, false);
		root.findViewById(R.id.trip_goto_home).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						startMapsActivity();
					}
				});

		root.findViewById(R.id.trip_park).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onPark();
					}
				});

		root.findViewById(R.id.trip_fueling).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), FuelingActivity.class));
					}
				});

		root.findViewById(R.id.trip_end_trip).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onEndTrip();
					}
				});

		TextView lowBatteryTextView = (TextView) root.findViewById(R.id.trip_end_low_battery_with_guide);
		lowBatteryTextView.setText(getFormattedLowBatteryLinkText(getString(R.string.guide_title_lowbattery)));
		lowBatteryTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showGuideEndRentWithoutBattery();
					};
				});
		return root;
	}

	@BaseFragment.ReceiveIntent("action_cow_current_reservation")
	public void onCurrentReservation(Intent i) {
		// Without a view the reply is dropped, so toStationCoordinates also stays unset until a
		// later reply.
		if (getView() == null) {
			return;
		}

		Reservation reservation = (Reservation) i
				.getParcelableExtra("extra_reservation");
		
		// Stored before any view lookup so that the directions button routes to this reservation's
		// return station.
		toStationCoordinates = reservation.toStation.coords;
		((TextView) getView().findViewById(R.id.trip_place_to_be))
				.setText(getString(R.string.trip_time_to_be,
						DateUtils.formatDateTime(
								getActivity(),
								reservation.dateUntil.toMillis(false),
								DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_SHOW_TIME)));
		((TextView) getView().findViewById(R.id.trip_goto_text))
				.setText(reservation.toStation.address);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onLocation(LatLng location) {
		lastLocation = location;
	}

	@Override
	public void onPause() {
		// Pairs with the registration in onResume, so lastLocation only changes while the fragment
		// is resumed.
		super.onPause();
		((LocationProvider) getActivity()).unregisterLocationObserver(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		((LocationProvider) getActivity()).registerLocationObserver(this);
		
		if (getView() != null && getBatteryPercentage() < LOW_BATTERY_PERCENTAGE) {
			displayBatteryWarning(getActivity(), getView());
		}
	}

	/**
	 * Swaps the divider for the warning block and starts the icon animation, and the IDs must
	 * exist in the given view.
	 */
	private static void displayBatteryWarning(Context context, View view) {
		view.findViewById(R.id.trip_divider).setVisibility(View.GONE);
		view.findViewById(R.id.trip_end_low_battery_warning).setVisibility(View.VISIBLE);
		
		startBatteryIconAnimation(context, view);
	}
	
	@BaseFragment.ReceiveIntent("action_cow_vehicle_info")
	public void onVehicleInfo(final Intent i) {
		if (getView() == null) {
			return;
		}

		String plate = i.getStringExtra("extra_vehicle_plate");
		((TextView) getView().findViewById(R.id.trip_car_plate_text))
				.setText(plate);

		// 100 is the default when the extra is missing, so absent fuel data shows as 100%.
		int fuel = i.getIntExtra("extra_fuel_level", 100);
		((TextView) getView().findViewById(R.id.trip_car_fuel_text))
				.setText(fuel + "%");

		// Replaced on every vehicle-info reply, and it reads extra_vin from that reply only when
		// clicked.
		getView().findViewById(R.id.trip_car_damages).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						String vin = i.getStringExtra("extra_vin");
						startActivity(DamagesActivity.createIntent(getActivity(), vin));
					}
				});
	}

	private float getBatteryPercentage() {
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Passing a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its last
		// intent without subscribing.
		Intent batteryStatus = getActivity().registerReceiver(null, ifilter);

		if (batteryStatus == null) { // no battery status available; treat as
										// full so the app can continue
			return 1f;
		}

		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// Level 15 with scale 100 gives 0.15, which is below 0.2 and shows the warning, while
		// missing extras give -1/-1 = 1.0.
		return ((float) level / (float) scale);
	}
	
	private static void startBatteryIconAnimation(Context context, View view) {
		// Both animations start together, so part 1 fades out while part 2 fades in.
		startAnimationOnImageView(context, view, R.id.trip_low_battery_image_part1,
				R.anim.fadeout);
		startAnimationOnImageView(context, view, R.id.trip_low_battery_image_part2,
				R.anim.fadein);
	}
	
	private static void startAnimationOnImageView(Context context, View view,
			int viewId, int animResourceId) {
		ImageView imageView = (ImageView) view.findViewById(viewId);
		imageView.startAnimation(AnimationUtils.loadAnimation(context,
				animResourceId));
	}
	
	private static Spanned getFormattedLowBatteryLinkText(String text) {
		// The text between the first two underscores becomes underlined, so "See _guide_ here"
		// shows "guide" underlined, and text without underscores is unchanged.
		String newText = text.replaceFirst("_", "<u>").replaceFirst("_", "</u>");
		return Html.fromHtml(newText);
	}
	
	/**
	 * Either argument may still be null if this is tapped before a fix or a reservation reply
	 * arrives.
	 */
	final void startMapsActivity() {
		startActivity(MapUtils.createDirectionsIntent(lastLocation,
				toStationCoordinates, MapUtils.RouteType.DRIVE));
	}
	
	protected void showGuideEndRentWithoutBattery() {

		// The four extras carry array resource IDs, not the array contents.
		Intent intent = new Intent(getActivity(), GuideActivity.class);

		intent.putExtra("imageArrayId",
				R.array.guide_end_rent_without_battery_imageid);
		intent.putExtra("textArrayId",
				R.array.guide_end_rent_without_battery_text);
		intent.putExtra("posxArrayId",
				R.array.guide_end_rent_without_battery_posx);
		intent.putExtra("posyArrayId",
				R.array.guide_end_rent_without_battery_posy);
		startActivity(intent);
	}

	/**
	 * Implemented by the hosting activity, whose onPark and onEndTrip are called from the park and
	 * end-trip buttons.
	 */
	public interface TripListener {

		/**
		 * Method is responsible to handle end trip 
		 */
		void onEndTrip();

		/**
		 * Method is responsible to handle parking
		 */
		void onPark();
	}
}
