/*
 * Base fragment that supplies a no-data panel with retry and wireless-settings buttons, and
 * runtime permission requests with an optional rationale snackbar. The awaitingPermission flag is
 * raised when a request is launched, and the snackbar's dismissal callback lowers it. Retry is
 * delegated to the host activity through RetryHandler.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.caltavia.net_empregos.R;

import app.util2.DebugLog;
import app.util2.PermissionChecker;

import app.action.RetryHandler;

/**
 * activity is set in onAttach from the given context and cleared in onDetach, so it is null
 * outside that span.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Both listeners are built once in the constructor, so every showNoDataState call reuses the
     * same instances.
     */
    private final View.OnClickListener wifiSettingsListener;
    private final View.OnClickListener retryListener;
    protected View rootView;
    protected AppCompatActivity activity;
    /**
     * Set true on both request paths; in this class only the snackbar dismissal callback sets it
     * back to false.
     */
    protected boolean awaitingPermission;

    public BaseFragment() {
        wifiSettingsListener = this::openWirelessSettings;
        retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does nothing unless the host implements RetryHandler.
                if (activity instanceof RetryHandler) {
                    final RetryHandler retryHandler = (RetryHandler) activity;
                    retryHandler.retry();
                }
            }
        };
        awaitingPermission = false;
    }


    private void requestPermissionsAfterRationale(String[] permissions, int requestCode, View view) {
        DebugLog.logDebug("BaseFragment", "Displaying permission rationale to provide additional context. CLICK");
        // Stays true until the snackbar from showSnackbar times out or gives way to another.
        awaitingPermission = true;
        // Passing the activity sends the result to the activity's permission callback with
        // requestCode, not to any ActivityResultLauncher.
        ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
    }

    /**
     * With a rationale, requestCode is used by the snackbar's OK action; without one, the launcher
     * requests only permissions[0], so the array must have at least one entry and requestCode is
     * not used.
     */
    public void requestPermissionWithRationale(final String[] permissions, final int rationaleMessage, final int requestCode, final View layout,ActivityResultLauncher<String> requestPermissionLauncher) {
        final boolean shouldProvideRationale = new PermissionChecker().shouldShowRationale(this, permissions);
        // Provide an additional rationale to the user.
        if (shouldProvideRationale) {
            DebugLog.logDebug("BaseFragment", "Displaying permission rationale to provide additional context.");
            // rationaleMessage is the string resource of the snackbar message. The OK action
            // re-requests with requestCode.
            showSnackbar(layout, rationaleMessage, android.R.string.ok, view -> requestPermissionsAfterRationale(permissions, requestCode, view));
        }
        else {
            DebugLog.logDebug("BaseFragment", "Requesting permission");
            awaitingPermission = true;
            requestPermissionLauncher.launch(permissions[0]);
        }
    }


    /**
     * The view argument is unused; it is there to fit View.OnClickListener.
     */
    private void openWirelessSettings(View view) {
        Intent wifiIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        startActivity(wifiIntent);
    }
    /**
     * Needs rootView set and containing noDataTitle, noDataSubTitle, btnRetry and btnDefs; the
     * retry button is always wired, and the settings button is hidden unless withWifiAction.
     */
    protected void showNoDataState(String mainMessage, String secondaryMessage, boolean withWifiAction) {
        TextView txtTitle = rootView.findViewById(R.id.noDataTitle);
        txtTitle.setText(mainMessage);

        TextView txtSubtitle = rootView.findViewById(R.id.noDataSubTitle);
        txtSubtitle.setText(secondaryMessage);

        MaterialButton btnRetry = rootView.findViewById(R.id.btnRetry);
        MaterialButton btnWifi = rootView.findViewById(R.id.btnDefs);

        btnRetry.setText(getString(R.string.tentar_novamente));
        btnRetry.setOnClickListener(retryListener);

        if (withWifiAction) {
            btnWifi.setVisibility(View.VISIBLE);
            btnWifi.setText(getString(R.string.network_dialog_erro_negative));
            btnWifi.setOnClickListener(wifiSettingsListener);
        } else {
            btnWifi.setVisibility(View.GONE);
        }
    }

    protected void showSnackbar(final View rootLayout, final int baseMessage, final int actionString, View.OnClickListener listener) {
        // Both strings are resource ids resolved with getString, so the fragment must be attached
        // when this runs.
        Snackbar.make(rootLayout, getString(baseMessage), Snackbar.LENGTH_LONG).setAction(getString(actionString), listener).addCallback(new Snackbar.Callback() {
            @Override

            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                // Only a timeout or a following snackbar clears awaitingPermission; others keep it.
                if (event == DISMISS_EVENT_TIMEOUT || event == DISMISS_EVENT_CONSECUTIVE) {
                    DebugLog.logInfo("BaseFragment", "snack bat onDismissed() called with" + event);
                    awaitingPermission = false;
                }
            }
        }).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, or attaching throws ClassCastException.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }
}
