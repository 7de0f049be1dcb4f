// Stand-in for play-services-location's LocationSettingsResponse (the dependency needs Google Play
// services, which Robolectric lacks): the empty success of SettingsClient.checkLocationSettings.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
