// Stand-in for play-services-location's LocationSettingsStatusCodes (the dependency needs Google
// Play services, which Robolectric lacks): the same codes, RESOLUTION_REQUIRED from CommonStatusCodes.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public class LocationSettingsStatusCodes extends CommonStatusCodes {
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;
}
