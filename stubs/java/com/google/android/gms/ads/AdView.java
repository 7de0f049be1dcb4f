// Stand-in for com.google.android.gms.ads.AdView of Google Mobile Ads (not served): a banner view
// that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
