// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus of Google Mobile Ads
// (not served); the app only passes it to a log line.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
