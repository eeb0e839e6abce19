/*
 * Turns station DTOs into parcelables via StationParcelableFactory, wraps them in the matching
 * intent and broadcasts it through the BroadcastManager obtained from the given context.
 */
package com.prironia.android.cow.actionapi;

import android.content.Context;
import android.util.Log;

import com.prironia.android.commoncow.util.BroadcastManagerFactory;
import com.prironia.android.cow.intents.acre.StationTimetableIntent;
import com.prironia.android.cow.intents.acre.UpdateStationListIntent;
import com.prironia.android.cow.model.StationParcelable;
import com.prironia.android.cow.model.StationParcelableFactory;
import com.prironia.android.cow.model.StationTimetableParcelable;
import com.prironia.common.acre.StationDto;
import com.prironia.common.acre.StationTimetableDto;

public class StationIntentSender extends BaseIntentSender {
private static final String TAG = StationIntentSender.class.getName();
	
	/**
	 * Converts the whole timetable DTO into one parcelable and broadcasts a single
	 * StationTimetableIntent carrying it.
	 */
	public void sendStationTimetableIntent(Context context, StationTimetableDto timeslots) { 
		Log.i(TAG, "Sending StationTimetableIntent with timeslots = " + timeslots);
		
		StationTimetableParcelable parcelable =  
				StationParcelableFactory.createFromTimetableDto(timeslots);
		
		StationTimetableIntent intent = new StationTimetableIntent(parcelable);
		
		BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
	}
	
	/**
	 * The factory converts the station array, and the resulting array goes out in one
	 * UpdateStationListIntent; the log line leaves out the list contents.
	 */
	public void sendUpdateStationListIntent(Context context, StationDto[] stationList) {
		Log.i(TAG, "Sending UpdateStationListIntent.");
		
		StationParcelable[] parcelableStationList = StationParcelableFactory.createFromDtoList(stationList);
		
		UpdateStationListIntent updateStationListIntent = 
				new UpdateStationListIntent(parcelableStationList);

		BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(updateStationListIntent);
	}
}
