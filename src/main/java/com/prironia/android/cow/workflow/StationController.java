/*
 * Keeps the app's station data in step with the backend. Station-list events are stored in the
 * DataStore singleton and pushed to the app at once. Timetable events are only stored, and a
 * timetable is sent only when sendStationTimetable is asked for a station id. setContext must be
 * called first, because every intent is sent with the context field.
 */
package com.prironia.android.cow.workflow;

import android.content.Context;
import android.util.Log;

import com.prironia.android.cow.actionapi.StationIntentSender;
import com.prironia.common.acre.StationDto;
import com.prironia.common.acre.StationTimetableDto;
import com.prironia.common.client.fromServer.S2C_StationListEvent;
import com.prironia.common.client.fromServer.S2C_StationTimetableListEvent;

import java.util.Collection;

public class StationController {
	private static final String TAG = StationController.class.getName();

	private final StationIntentSender stationIntentSender;
	private Context context;

	public StationController(StationIntentSender stationIntentSender) {
		this.stationIntentSender = stationIntentSender;
	}

	public void sendStationList() {
		Log.i(TAG, "Sending acre station list to app.");
		Collection<StationDto> stationList = DataStore.getInstance().getStationList();
		stationIntentSender.sendUpdateStationListIntent(context,
			stationList.toArray(new StationDto[stationList.size()]));
	}

	/**
	 * Sends null when no timetable list is stored or none matches the id. The loop never breaks,
	 * so if several timetables share an id, the last one in iteration order wins.
	 */
	public void sendStationTimetable(long stationId) {
		final Collection<StationTimetableDto> stationTimetableList = DataStore.getInstance()
			.getStationTimetableList();
		StationTimetableDto stationTimetableDto = null;
		if (stationTimetableList != null) {
			for (StationTimetableDto current : stationTimetableList) {
				if (current.getStationId() == stationId) {
					stationTimetableDto = current;
				}
			}
		}
		stationIntentSender.sendStationTimetableIntent(context, stationTimetableDto);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void updateStationListEvent(S2C_StationListEvent stationListEvent) {
		Collection<StationDto> stationList = stationListEvent.getStationList();
		Log.i(TAG, "Callback: StationList, stationCount = " + stationList.size());
		DataStore.getInstance().setStationList(stationList);
		sendStationList();
	}

	public void updateStationTimetableEvent(S2C_StationTimetableListEvent s2cStationTimetableListEvent) {
		Collection<StationTimetableDto> stationTimetableList = s2cStationTimetableListEvent.getStationTimetables();
		Log.i(TAG, "Callback: StationTimetableList, stationTimetableCount = " + stationTimetableList.size());
		// Unlike the station list, a new timetable list is not pushed to the app. It reaches the
		// app only through a later sendStationTimetable call.
		DataStore.getInstance().setStationTimetableList(stationTimetableList);
	}

}
