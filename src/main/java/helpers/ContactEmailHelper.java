/*
 * Reads and writes the email contact for a reference through the remote API, blocking the calling
 * thread until each call finishes. Errors never reach the caller: a failed fetch returns a fixed
 * marker string, and a failed post is only logged.
 */
package helpers;

import app.util2.DebugLog;
import app.util2.ListUtils;
import com.caltavia.net_empregos.data.backend.model.EmailContact;
import remote.RemoteApiClient;

public class ContactEmailHelper {

    public String fetchContactFromWebService(String ref) {
        String TAG = "ContactEmailHelper";
        DebugLog.logInfo(TAG, "obterContactoWebservice() called with: ref = [" + ref + "]");

        String contact;

        try {
            // blockingGet waits for the RxJava Single and rethrows its error, which the catch
            // below turns into the fallback value.
            EmailContact emailContact = RemoteApiClient.service.getEmailContact(ref).blockingGet();

            contact = emailContact.getContact();
            DebugLog.logInfo(TAG, "obterContactoWebservice() contacto = [" + contact + "]");

        } catch (Exception e) {
            // Callers get this fixed string instead of null whenever the lookup throws, including
            // when the returned contact object is null.
            contact = "not_available_on_api";
            DebugLog.logWarning(TAG, "obterContactoWebservice() error");
        }

        return contact;
    }

    public void postContactToWebService(String contacto, String ref, String empresa) {
        String TAG = "ContactEmailHelper";
        DebugLog.logInfo(TAG, "postContactWebService() called with: contacto = [" + contacto + "], ref = [" + ref + "], empresa = [" + empresa + "]");

        try {
            // The post is sent only for a valid email address; otherwise nothing is sent and no
            // result is logged.
            if (ListUtils.isValidEmail(contacto)){
                RemoteApiClient.service.postEmailContact(ListUtils.sanitize(ref), contacto, empresa).blockingGet();
                DebugLog.logError(TAG, "postContactWebService() success");
            }
        } catch (Throwable e) {
            DebugLog.logError(TAG, "postContactWebService() failed" + e);
        }
    }
}
