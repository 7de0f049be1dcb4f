// Stand-in for play-services-location's LocationCallback (the dependency needs Google Play
// services, which Robolectric lacks): what FusedLocationProviderClient calls back.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
