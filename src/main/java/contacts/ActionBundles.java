/*
 * Builds the Bundle passed with an ActionListener.onAction call, using the keys "payload",
 * "action" and "enabled". A null payload or empty action is left out, so readers find the key
 * absent instead of null. createEnabledBundle always writes "enabled".
 */
package contacts;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

public class ActionBundles {
    public static Bundle withPayload(Parcelable payload) {
        return createBundle(null, payload);
    }

    public static Bundle withAction(String action) {
        return createBundle(action, null);
    }

    public static Bundle createBundle(String action, Parcelable pl) {
        Bundle data = new Bundle();

        if(pl!=null) {
            data.putParcelable("payload", pl);
        }

        // TextUtils.isEmpty treats null and "" alike, so neither produces an "action" key.
        if(!TextUtils.isEmpty(action)) {
            data.putString("action", action);
        }

        return data;
    }

    public static Bundle createEnabledBundle(String action, boolean enabled) {
        Bundle data = new Bundle();

        if(!TextUtils.isEmpty(action)) {
            data.putString("action", action);
        }

        data.putBoolean("enabled", enabled);

        return data;
    }
}
