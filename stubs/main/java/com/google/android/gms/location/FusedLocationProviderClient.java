// Stand-in for Play services' FusedLocationProviderClient (Play services can't run here): a one-shot fix
// handed on to Android's LocationManager, GPS for high accuracy when it is on, else the network provider.
// The task succeeds with the fix, or with null when no provider is on or none reports in time, and tells its
// listeners on the main thread.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.core.os.CancellationSignal;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        LocationTask task = new LocationTask();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = priority == Priority.PRIORITY_HIGH_ACCURACY && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (!locationManager.isProviderEnabled(provider)) {
            task.complete(null);
            return task;
        }
        CancellationSignal signal = new CancellationSignal();
        if (cancellationToken != null) {
            cancellationToken.onCanceledRequested(signal::cancel);
        }
        LocationManagerCompat.getCurrentLocation(locationManager, provider, signal,
                ContextCompat.getMainExecutor(context), task::complete);
        return task;
    }

    private static class LocationTask extends Task<Location> {
        private final List<OnSuccessListener<? super Location>> listeners = new ArrayList<>();
        private boolean complete;
        private Location result;

        void complete(Location location) {
            complete = true;
            result = location;
            for (OnSuccessListener<? super Location> listener : listeners) {
                listener.onSuccess(location);
            }
            listeners.clear();
        }

        @Override
        public Task<Location> addOnSuccessListener(OnSuccessListener<? super Location> listener) {
            if (complete) {
                listener.onSuccess(result);
            } else {
                listeners.add(listener);
            }
            return this;
        }
    }
}
