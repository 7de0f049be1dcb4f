/*
 * Binder proxy that writes each callback's Bundles into a Parcel from obtainParcel and sends it
 * with transact under a fixed code: 2 for started, 3 for error and 4 for done. The codes and the
 * order in which Bundles are written must match what the receiving side reads.
 */
package app.assetpack;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class AssetPackCallbackProxy extends BinderProxyBase implements AssetPackCallback {
  AssetPackCallbackProxy(IBinder binder) {
    super(binder, "com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
  }

  @Override public final void notifyExtractionStarted(Bundle assetExtractionProgress, Bundle extras) {
    Parcel parcel = obtainParcel();
    ParcelUtil.writeBundle(parcel, assetExtractionProgress);
    // Progress is written before extras, and the receiving side reads them back in that same
    // order.
    ParcelUtil.writeBundle(parcel, extras);
    transact(2, parcel);
  }

  @Override public final void notifyExtractionDone(Bundle assetPackState) {
    Parcel data = obtainParcel();
    ParcelUtil.writeBundle(data, assetPackState);
    transact(4, data);
  }

  @Override public final void notifyExtractionError(Bundle assetExtractionServiceException) {
    Parcel data = obtainParcel();
    ParcelUtil.writeBundle(data, assetExtractionServiceException);
    transact(3, data);
  }
}
