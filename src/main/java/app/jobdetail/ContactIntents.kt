/*
 * Builds Android intents for acting on a job offer: opening a link, dialing or opening a contact,
 * composing an email reply with an optional CV attachment, and sharing the offer as text. The
 * class holds no state, and each method builds its intent on its own. Methods that return Intent?
 * give null when their input does not qualify, so callers must check for null before starting an
 * activity.
 */
package app.jobdetail

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.caltavia.net_empregos.AppCore
import com.caltavia.net_empregos.R
import com.caltavia.net_empregos.data.model.JobOfferDetail
import com.caltavia.net_empregos.entities.EmailReply
import com.caltavia.net_empregos_common.model.AnuncioContacts
import helpers.IntentHelper

class ContactIntents {
    fun createIntent(url: String?): Intent? {
        return IntentHelper.buildViewIntent(url)
    }

    fun createDialIntent(contact: AnuncioContacts): Intent? {
        if (contact.isValidPhoneNumber) {
            val contactNumber = contact.contact
            // Uri.fromParts puts the number in the scheme-specific part, so characters such as '#'
            // are encoded and not read as a fragment. ACTION_DIAL opens the dialer pre-filled but
            // does not place the call.
            return Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contactNumber, null))
        }
        return null
    }

    fun createViewUrlIntent(contact: AnuncioContacts): Intent? {
        if (contact.isValidUrl) {
            // Trims leading and trailing characters up to and including space, which covers
            // control characters, before parsing.
            val urlString: String = contact.getContact().trim { it <= ' ' }
            val uri = Uri.parse(urlString)

            val intent = Intent(Intent.ACTION_VIEW, uri)
            val context = AppCore.getAppContext()
            // The intent is returned only when some installed activity resolves it; otherwise this
            // falls through to null.
            if (intent.resolveActivity(context.packageManager) != null) return intent
        }
        return null
    }

    fun createEmailIntent(emailReply: EmailReply): Intent {
        val context = AppCore.getAppContext()
        val assunto = emailReply.assunto
        val corpoMensagem = emailReply.corpoMensagem
        val toEmail = emailReply.toEmail
        val hasCvFile = emailReply.isHasCvFile
        val fileExists = emailReply.isFileExists
        var fileUri: Uri? = null
        // The attachment is used only when the reply has a CV and that file exists; otherwise the
        // email carries no EXTRA_STREAM.
        if (hasCvFile && fileExists) {
            fileUri = emailReply.fileUri
        }
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.setType("message/rfc822")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(toEmail))
        intent.putExtra(Intent.EXTRA_SUBJECT, assunto)
        intent.putExtra(Intent.EXTRA_TEXT, corpoMensagem)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val uris = ArrayList<Uri?>()
        if (fileUri != null) {
            // Grants read access on the file URI to every package whose activity matches this send
            // intent, so whichever app the user picks can open the attachment.
            val resInfoList = context.packageManager
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                context.grantUriPermission(
                    packageName,
                    fileUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            uris.add(fileUri)
            // ACTION_SEND_MULTIPLE takes EXTRA_STREAM as a list, so the single URI is wrapped in
            // an ArrayList.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }

        return intent
    }

    fun createShareIntent(jobOfferDetail: JobOfferDetail, context: Context?): Intent? {
        // Without a context the share text resource can't be read, so null is returned.
        if (context == null) return null
        val sendIntent = Intent()
        sendIntent.setAction(Intent.ACTION_SEND)
        sendIntent.setType("text/plain")
        val preText = context.resources.getString(R.string.share_text)
        val appSiteUrl = "https://share.example/app"
        // share_text is filled positionally with the title, the offer link and the app site URL;
        // String.format ignores arguments beyond the placeholders the string contains.
        val texto: String = java.lang.String.format(
            preText,
            jobOfferDetail.title, jobOfferDetail.link, appSiteUrl
        )
        sendIntent.putExtra(Intent.EXTRA_TEXT, texto)
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, jobOfferDetail.title)
        return sendIntent
    }
}
