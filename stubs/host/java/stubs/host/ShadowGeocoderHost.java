/*
 * Stand-in for the Android system's geocoding service, which Robolectric does not run: address
 * searches are answered from the "addresses" of the stand-in data file (stubs/server/data.json),
 * each address whose line contains the query, ignoring case.
 */
package stubs.host;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowGeocoderHost {

    /**
     * Fixed to true here, whereas the framework reports whether a geocoding backend is installed.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected void getFromLocationName(String locationName, int maxResults, Geocoder.GeocodeListener listener) {
        List<Address> found = new ArrayList<>();
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/data.json"), StandardCharsets.UTF_8)) {
            for (JsonElement element : new Gson().fromJson(reader, JsonObject.class).getAsJsonArray("addresses")) {
                JsonObject entry = element.getAsJsonObject();
                String line = entry.get("line").getAsString();
                // Matching is a plain case-insensitive substring test, and results keep the file's
                // order, capped at maxResults.
                if (found.size() < maxResults && line.toLowerCase(Locale.ROOT).contains(locationName.toLowerCase(Locale.ROOT))) {
                    Address address = new Address(Locale.getDefault());
                    address.setAddressLine(0, line);
                    address.setLatitude(entry.get("latitude").getAsDouble());
                    address.setLongitude(entry.get("longitude").getAsDouble());
                    found.add(address);
                }
            }
        } catch (IOException e) {
            listener.onError(e.getMessage());
            return;
        }
        listener.onGeocode(found);
    }
}
