// Stand-in for com.google.android.gms.ads.LoadAdError of Google Mobile Ads (not served): the error
// every load reports, as there is no ad network here.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
