// Stand-in for play-services-location's LocationAvailability (the dependency needs Google Play
// services, which Robolectric lacks): whether FusedLocationProviderClient's provider can deliver.
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
