package helpers;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.alerts.repo.AlertRepository;
import app.util2.DebugLog;
import app.util2.ListUtils;
import com.caltavia.net_empregos.AppCore;
import com.caltavia.net_empregos.data.model.JobOfferDetail;
import com.caltavia.net_empregos.entities.EmailReply;
import com.caltavia.net_empregos_common.model.AnuncioContacts;
import com.caltavia.net_empregos_common.model.ModeloResposta;

import io.reactivex.Single;

import java.io.File;

/**
 * Builds the e-mail reply to an offer from the saved reply template and the CV kept in the "cv"
 * files directory.
 */
public class EmailReplyHelper {

    /**
     * The first contact holding a valid e-mail address; without one, an empty e-mail contact, so the
     * reply opens with no recipient.
     */
    public AnuncioContacts getPrimaryContact(JobOfferDetail jobOfferDetail) {
        if (jobOfferDetail != null) {
            for (AnuncioContacts contact : jobOfferDetail.getContactsList()) {
                if (contact.isValidEmail()) {
                    return contact;
                }
            }
        }
        return new AnuncioContacts("", AnuncioContacts.TYPE_EMAIL);
    }

    public Single<EmailReply> prepareEmailReply(JobOfferDetail jobOfferDetail, AnuncioContacts contact) {
        return AlertRepository.Companion.getInstance().getMailTemplate()
                .map(template -> buildEmailReply(template, jobOfferDetail, contact));
    }

    /**
     * The template's %%TITULO%%, %%DATA%% and %%REF%% take the offer's title, date and ref. The CV
     * goes out through a content URI of the app's FileProvider.
     */
    private EmailReply buildEmailReply(ModeloResposta template, JobOfferDetail jobOfferDetail, AnuncioContacts contact) {
        Context context = AppCore.getAppContext();
        String fileName = ListUtils.getFileName(template.getAnexo());
        boolean hasCvFile = !ListUtils.isEmpty(fileName);
        File cvFile = hasCvFile ? new File(new File(context.getFilesDir(), "cv"), fileName) : null;
        boolean fileExists = cvFile != null && cvFile.exists();
        Uri fileUri = null;
        if (fileExists) {
            try {
                fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", cvFile);
            } catch (IllegalArgumentException e) {
                DebugLog.logErrorThrowable("EmailReplyHelper", "no content uri for the cv", e);
            }
        }
        // Without a CV there is nothing to share, which counts as success.
        EmailReply emailReply = new EmailReply(fill(template.getAssunto(), jobOfferDetail),
                fill(template.getCorpo(), jobOfferDetail), hasCvFile, fileExists, !fileExists || fileUri != null);
        emailReply.setFileUri(fileUri);
        emailReply.setToEmail(contact.getContact());
        return emailReply;
    }

    private static String fill(String text, JobOfferDetail jobOfferDetail) {
        if (text == null) {
            return "";
        }
        if (jobOfferDetail == null) {
            return text;
        }
        return text.replace("%%TITULO%%", ListUtils.normalize(jobOfferDetail.getTitle()))
                .replace("%%DATA%%", ListUtils.normalize(jobOfferDetail.getDate()))
                .replace("%%REF%%", ListUtils.normalize(jobOfferDetail.getRef()));
    }
}
