// Stand-in for the device's geocoder backend (a network service that turns coordinates into addresses): a
// Robolectric shadow of Geocoder that answers from the places it is given, nearest first, within 1 km.
package standin;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class GeocoderStandIn {
    private static final float RADIUS_METERS = 1000;
    private static final List<Address> PLACES = new ArrayList<>();

    public static void addPlace(double latitude, double longitude, String addressLine) {
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setAddressLine(0, addressLine);
        PLACES.add(address);
    }

    /**
     * Always true here; Android answers whether the device has a geocoder backend.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    /**
     * No range check here; Android's Geocoder throws IllegalArgumentException for latitude outside
     * ±90 or longitude outside ±180.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> near = new ArrayList<>();
        for (Address place : PLACES) {
            if (distance(place, latitude, longitude) <= RADIUS_METERS) {
                near.add(place);
            }
        }
        near.sort((a, b) -> Float.compare(distance(a, latitude, longitude), distance(b, latitude, longitude)));
        return near.subList(0, Math.min(maxResults, near.size()));
    }

    private static float distance(Address place, double latitude, double longitude) {
        float[] result = new float[1];
        Location.distanceBetween(place.getLatitude(), place.getLongitude(), latitude, longitude, result);
        return result[0];
    }

    @Resetter
    public static void reset() {
        PLACES.clear();
    }
}
