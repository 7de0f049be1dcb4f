package app.training

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util2.PreferencesUtil
import com.caltavia.net_empregos.AppCore
import com.caltavia.net_empregos.R
import com.caltavia.net_empregos.data.model.TrainingDetail
import com.caltavia.net_empregos_common.model.AnuncioContacts
import helpers.IntentHelper

class IntentFactory {

    /*
     * Email
     */

    /** Creates an intent to reply to a training by sending an email */
    fun createEmailIntent(detail: TrainingDetail?, contacts: AnuncioContacts?, context: Context?): Intent? {
        // Without a context the subject string cannot be resolved, so no intent is built.
        if (context == null) return null
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.type = "message/rfc822"
        val subject = context.getString(R.string.formacao_email_reply_subject, detail?.title)
        // With no contacts the recipient extra is null and only the subject is filled.
        intent.putExtra(Intent.EXTRA_EMAIL, if (contacts != null) arrayOf(contacts.contact) else null)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        return intent
    }

    /*
     * Web
     */

    /** Creates an intent to reply to a training by navigating the associated URL, prefixing links that lack the site address; null without a URL */
    fun createWebIntent(url: String?): Intent? {
        var link = url
        if (url == null) return null
        if (!url.startsWith(PreferencesUtil.getSiteUrl())) link = PreferencesUtil.getSiteUrl() + url
        return IntentHelper.buildViewIntent(link)
    }

    /*
     * Phone
     */

    /** Creates an intent to reply to a training by dialing its associated phone number */
    fun createPhoneIntent(contact: AnuncioContacts): Intent? {
        // An invalid number yields null, letting the caller show an error instead.
        val phoneNumber = if (contact.isValidPhoneNumber) contact.contact else return null
        return Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null))
    }

    /*
     * URLs
     */

    /** Creates an intent to reply to a training by navigating the associated URL */
    fun createUrlIntent(contact: AnuncioContacts?): Intent? {
        if (contact == null) return null
        val url = if (contact.isValidUrl) contact.contact else return null
        // Trims leading and trailing characters at or below ' ', which covers spaces and control
        // characters.
        val uri = Uri.parse(url.trim { it <= ' ' })

        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Null when no installed app resolves the URI, so callers never start an intent nothing
        // can handle.
        return if (intent.resolveActivity(AppCore.getAppContext().packageManager) != null) intent else null
    }

    /*
     * Share
     */

    /** Creates an intent to share a training with other users */
    fun createShareIntent(trainingDetail: TrainingDetail, context: Context?): Intent? {
        if (context == null) return null
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"

        val resources = context.resources
        // The share_text template receives title, link and the fixed short link, in that order.
        val text = String.format(resources.getString(R.string.share_text), trainingDetail.title, trainingDetail.link, "https://bit.ly/RbTWEV")
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.putExtra(Intent.EXTRA_SUBJECT, trainingDetail.title)
        return intent
    }

}
