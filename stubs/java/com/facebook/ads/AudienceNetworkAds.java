// Stand-in for com.facebook.ads.AudienceNetworkAds of Audience Network (not served): there is no
// ad network to start.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
