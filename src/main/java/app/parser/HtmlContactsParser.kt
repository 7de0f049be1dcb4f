package app.parser

import android.util.Patterns
import com.caltavia.net_empregos_common.model.AnuncioContacts
import org.jsoup.Jsoup

/**
 * Takes a course's contacts from its description HTML: e-mail addresses, web addresses (http(s)
 * or www.) and phone numbers, from the text and from the links, each once, in that order.
 */
class HtmlContactsParser {

    fun parseContacts(html: String): List<AnuncioContacts> {
        val document = Jsoup.parse(html)
        val text = document.text() + " " + document.select("a[href]").joinToString(" ") { it.attr("href").removePrefix("mailto:") }
        val contacts = LinkedHashSet<AnuncioContacts>()
        Patterns.EMAIL_ADDRESS.toRegex().findAll(text).forEach { contacts.add(AnuncioContacts(it.value, AnuncioContacts.TYPE_EMAIL)) }
        WEB.findAll(text).forEach { contacts.add(AnuncioContacts(it.value.trimEnd('.', ',', ';', ')'), AnuncioContacts.TYPE_WEB)) }
        PHONE.findAll(text).forEach { contacts.add(AnuncioContacts(it.value, AnuncioContacts.TYPE_PHONE)) }
        return ArrayList(contacts)
    }

    private companion object {
        val WEB = Regex("(https?://|www\\.)\\S+")
        // Portuguese numbers: nine digits starting with 2 or 9, optionally after +351 or 00351.
        val PHONE = Regex("(?<!\\d)((\\+351|00351)\\s?)?[29]\\d{2}\\s?\\d{3}\\s?\\d{3}(?!\\d)")
    }
}
