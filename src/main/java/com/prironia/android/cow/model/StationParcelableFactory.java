/*
 * Converts station data objects from the shared common library into the Parcelable model classes
 * the Android app uses. Station conversion builds a GeoCoordinateParcelable from the latitude and
 * longitude. Each asset goes through the single-asset overload, which maps the asset category
 * through createAssetCategory. Timetable conversion turns millisecond timestamps into Date objects
 * and each timespan into a TimespanParcelable. All methods are static, and the private constructor
 * blocks instantiation.
 */
package com.prironia.android.cow.model;

import com.prironia.common.acre.StationAssetCategory;
import com.prironia.common.acre.StationDto;
import com.prironia.common.acre.StationTimetableDto;
import com.prironia.common.acre.StationTimetableDto.Timespan;
import com.prironia.common.parking.StationAssetDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public final class StationParcelableFactory {
    private StationParcelableFactory() {
    }

    /**
     * Maps FLOORPLAN and PICTURE to the matching parcelable constants; a null category or any
     * other enum value yields null.
     */
    private static StationAssetCategoryParcelable createAssetCategory(StationAssetCategory category) {
        StationAssetCategoryParcelable result = null;
        if (category != null) {
            switch (category) {
                case FLOORPLAN:
                    result = StationAssetCategoryParcelable.FLOORPLAN;
                    break;
                case PICTURE:
                    result = StationAssetCategoryParcelable.PICTURE;
            }
        }

        return result;
    }

    /**
     * stationAsset must not be null, since its getters are called directly.
     */
    public static StationAssetParcelable createFromDto(StationAssetDto stationAsset) {
        return new StationAssetParcelable(createAssetCategory(stationAsset.getCategory()), stationAsset.getUrl(),
                stationAsset.getDescription(), stationAsset.getOrderNumber());
    }

    public static StationParcelable createFromDto(StationDto station) {
        // Assets are collected in the order station.getAssets() yields them, so the parcelable
        // keeps that order. A null result from getAssets() throws NullPointerException in the
        // loop.
        ArrayList stationAssetParcelables = new ArrayList();

        for (StationAssetDto stationAssetDto : station.getAssets()) {
            stationAssetParcelables.add(createFromDto(stationAssetDto));
        }

        return new StationParcelable(station.getStationId(), station.getStationName(), new GeoCoordinateParcelable(
                station.getLatitude(), station.getLongitude()), station.getAddress(), station.getCity(),
                station.getOpenHours(), (StationAssetParcelable[]) stationAssetParcelables
                        .toArray(new StationAssetParcelable[stationAssetParcelables.size()]));
    }

    /**
     * Produces one StationParcelable per input, in input order. An empty array yields an empty
     * array, and a null array throws NullPointerException.
     */
    public static StationParcelable[] createFromDtoList(StationDto[] stations) {
        ArrayList stationParcelables = new ArrayList();

        for (StationDto stationDto : stations) {
            stationParcelables.add(createFromDto(stationDto));
        }

        return (StationParcelable[]) stationParcelables.toArray(new StationParcelable[stationParcelables.size()]);
    }

    private static TimespanParcelable[] createFromTimespanDto(Collection<Timespan> timespans) {
        ArrayList timespanParcelables = new ArrayList();

        for (Timespan timespan : timespans) {
            // new Date reads each Timespan's from and until values as milliseconds since the
            // epoch.
            timespanParcelables.add(new TimespanParcelable(new Date(timespan.getFrom()), new Date(
                    timespan.getUntil())));
        }

        return (TimespanParcelable[]) timespanParcelables.toArray(new TimespanParcelable[timespanParcelables.size()]);
    }

    public static StationTimetableParcelable createFromTimetableDto(StationTimetableDto stationTimetableDto) {
        StationTimetableParcelable result = null;
        // A null timetable returns null rather than throwing.
        if (stationTimetableDto != null) {
            // An absent always-available timestamp stays null instead of becoming a Date at epoch
            // zero.
            Date vehicleAlwaysAvailableAfter = stationTimetableDto.getVehicleAlwaysAvailableAfterTimestamp() == null ? null
                    : new Date(stationTimetableDto.getVehicleAlwaysAvailableAfterTimestamp().longValue());
            Date parkspaceAlwaysAvailableAfter = stationTimetableDto
                    .getParkspaceAlwaysAvailableAfterTimestamp() == null ? null : new Date(
                    stationTimetableDto.getParkspaceAlwaysAvailableAfterTimestamp().longValue());
            TimespanParcelable[] timespanParcelables = createFromTimespanDto(stationTimetableDto
                    .getAvailableRoundtripTimespans());
            result = new StationTimetableParcelable(Long.valueOf(stationTimetableDto.getStationId()),
                    vehicleAlwaysAvailableAfter, parkspaceAlwaysAvailableAfter, timespanParcelables);
        }

        return result;
    }
}
