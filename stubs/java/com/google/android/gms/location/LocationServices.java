// Stand-in for play-services-location's LocationServices (its clients need Google Play services,
// which Robolectric lacks; the play-services-location dependency is dropped in favour of these
// stand-ins): hands out the clients below, backed by the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
