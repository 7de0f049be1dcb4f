/*
 * Reports whether an active network is connected, and shows the long toast that tells the user
 * there is no data connection.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.caltavia.net_empregos.AppCore;
import com.caltavia.net_empregos.R;

public class NetworkUtil {

    public static boolean isDataConnectionEnabled() {
        boolean isDataConnEnabled = false;
        try {
            final Context context = AppCore.getAppContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service, no active network or any exception all give false.
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            isDataConnEnabled = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            DebugLog.logInfo("NetworkUtil", "isDataConnEnabled: " + isDataConnEnabled);
        }
        catch (Exception ex) {
            // Failures go to DebugLog, whose calls do nothing, and to ListUtils.logMessage with
            // the exception message.
            DebugLog.logException("NetworkUtil", ex);
            ListUtils.logMessage("network", "isDataConnEnabled " + ex.getMessage());
        }
        return isDataConnEnabled;
    }

    public static void showNoDataConnectionToast(Context context) {

        int duration = Toast.LENGTH_LONG;
        int resId = R.string.network_sem_ligacao_dados;
        // Toast.makeText needs a thread with a Looper, so call this from the main thread.
        Toast toast = Toast.makeText(context, resId, duration);
        toast.show();
    }

}
