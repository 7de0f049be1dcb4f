/*
 * Binder callback for asset extraction, with one notification each for start, error and
 * completion, all carried as Bundles.
 */
package app.assetpack;

import android.os.Bundle;
import android.os.IInterface;

public interface AssetPackCallback extends IInterface {
  void notifyExtractionStarted(Bundle assetExtractionProgress, Bundle extras);
  void notifyExtractionError(Bundle assetExtractionServiceException);
  void notifyExtractionDone(Bundle assetPackState);
}
