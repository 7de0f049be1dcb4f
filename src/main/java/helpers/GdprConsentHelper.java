/*
 * Runs the User Messaging Platform consent flow for one activity. requestConsent must be called
 * first: it stores the ConsentInformation that the success callback later reads, then asks for a
 * consent info update. On success, a form is loaded if one is available. A loaded form is shown
 * only while the consent status is REQUIRED, and each dismissal loads the form again. The loop
 * therefore ends once the status is no longer REQUIRED or a load fails. Failures are only logged.
 */
package helpers;

import android.app.Activity;

import app.util2.DebugLog;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * GdprConsentHelper requests GDPR consent from the user.
 */
public class GdprConsentHelper {

    private final Activity activity;
    /**
     * Set by requestConsent and read by onConsentInfoUpdateSuccess, so the update callback must
     * not run before requestConsent.
     */
    private ConsentInformation consentInformation;


    public GdprConsentHelper(final Activity activity) {
        this.activity = activity;
    }


    // region Interface Methods (Callbacks)

    private void onConsentInfoUpdateSuccess() {
        DebugLog.logInfo("UserMessagingGdprHelper", "onConsentInfoUpdateSuccess() called");

        // The consent information state was updated.
        // You are now ready to check if a form is available.
        if (consentInformation.isConsentFormAvailable()) {
            // A form is loaded only when one is available; otherwise the flow ends here.
            showConsentForm(consentInformation, activity);
        }
    }

    private static void onConsentInfoUpdateFailure(FormError formError) {
        DebugLog.logInfo("UserMessagingGdprHelper", "onConsentInfoUpdateFailure() called with: formError = [" + formError + "]");
    }


    private void onConsentFormDismissed(ConsentInformation consentInformation, Activity activity, FormError formError) {
        DebugLog.logInfo("UserMessagingGdprHelper", "onConsentFormDismissed() called with: formError = [" + formError + "]");
        // Reloading after every dismissal lets onConsentFormLoadSuccess check the status again and
        // show the form once more while consent is still required.
        showConsentForm(consentInformation, activity);
    }

    private void onConsentFormLoadSuccess(ConsentInformation consentInformation, Activity activity, ConsentForm consentForm) {
        DebugLog.logInfo("UserMessagingGdprHelper", "onConsentFormLoadSuccess() called with: consentForm = [" + consentForm + "]");

        // Show the form only while consent is still required
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(activity, formError -> onConsentFormDismissed(consentInformation, activity, formError));
        }
    }

    private static void onConsentFormLoadFailure(FormError formError) {
        DebugLog.logInfo("UserMessagingGdprHelper", "onConsentFormLoadFailure() called with: formError = [" + formError + "]");
    }
    // endregion


    // region Private Methods

    private void showConsentForm(final ConsentInformation consentInformation, final Activity activity) {
        // Both outcomes arrive as callbacks. The consent information and activity are passed along
        // explicitly rather than read from the fields.
        UserMessagingPlatform.loadConsentForm(activity, consentForm -> onConsentFormLoadSuccess(consentInformation, activity, consentForm), formError -> onConsentFormLoadFailure(formError));
    }
    // endregion


    // region Public Methods
    public void requestConsent() {
        DebugLog.logInfo("UserMessagingGdprHelper", "gdprConsent() called");

        // Users are not tagged as under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(activity);

        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                this::onConsentInfoUpdateSuccess,
                GdprConsentHelper::onConsentInfoUpdateFailure);
    }
    //endregion
}
