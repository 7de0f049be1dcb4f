package helpers;

import android.app.Activity;

import app.util2.DebugLog;
import s3.b_2;
import s3.c_2;
import s3.d_2;
import s3.e_2;
import s3.f_2;

/**
 * GdprConsentHelper requests GDPR consent from the user.
 */
public class GdprConsentHelper {

    private final Activity activity;
    private c_2 consentInformation;


    public GdprConsentHelper(final Activity activity) {
        this.activity = activity;
    }


    // region Interface Methods (Callbacks)

    private void onConsentInfoUpdateSuccess() {
        DebugLog.logInfo("UserMessagingGdprHelper", "onConsentInfoUpdateSuccess() called");

        // The consent information state was updated.
        // You are now ready to check if a form is available.
        if (consentInformation.c()) {
            // A form is loaded only when c() passes; otherwise the flow ends here.
            showConsentForm(consentInformation, activity);
        }
    }

    /**
     * Failures are only logged and nothing is retried. Consent is asked again only on the next
     * requestConsent call.
     */
    private static void onConsentInfoUpdateFailure(e_2 formError) {
        DebugLog.logInfo("UserMessagingGdprHelper", "onConsentInfoUpdateFailure() called with: formError = [" + formError + "]");
    }


    private void onConsentFormDismissed(c_2 consentInformation, Activity activity, e_2 formError) {
        DebugLog.logInfo("UserMessagingGdprHelper", "onConsentFormDismissed() called with: formError = [" + formError + "]");
        // The form is reloaded after every dismissal, so it keeps reappearing until the check in
        // onConsentFormLoadSuccess no longer passes.
        showConsentForm(consentInformation, activity);
    }

    private void onConsentFormLoadSuccess(c_2 consentInformation, Activity activity, b_2 consentForm) {
        DebugLog.logInfo("UserMessagingGdprHelper", "onConsentFormLoadSuccess() called with: consentForm = [" + consentForm + "]");

        // Show the form only while consent is still required
        if (consentInformation.b() == 2) {
            consentForm.a(activity, formError -> onConsentFormDismissed(consentInformation, activity, formError));
        }
    }

    /**
     * A load failure ends the flow without showing anything.
     */
    private static void onConsentFormLoadFailure(e_2 formError) {
        DebugLog.logInfo("UserMessagingGdprHelper", "onConsentFormLoadFailure() called with: formError = [" + formError + "]");
    }
    // endregion


    // region Private Methods

    private void showConsentForm(final c_2 consentInformation, final Activity activity) {
        f_2.b(activity, consentForm -> onConsentFormLoadSuccess(consentInformation, activity, consentForm), formError -> onConsentFormLoadFailure(formError));
    }
    // endregion


    // region Public Methods
    public void requestConsent() {
        DebugLog.logInfo("UserMessagingGdprHelper", "gdprConsent() called");

        d_2 params = new d_2
                .a_2()
                .b(false)
                .a();

        // Assigned before the update request because onConsentInfoUpdateSuccess reads this field
        // rather than a parameter.
        consentInformation = f_2.a(activity);

        consentInformation.a(
                activity,
                params,
                this::onConsentInfoUpdateSuccess,
                GdprConsentHelper::onConsentInfoUpdateFailure);
    }
    //endregion
}
