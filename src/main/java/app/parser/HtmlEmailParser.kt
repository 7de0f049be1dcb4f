package app.parser

import org.jsoup.Jsoup

/**
 * Reads the address of the first "mailto:" link of the site's contact page; "" when there is none.
 */
class HtmlEmailParser(
    private val html: String,
) {
    fun extractEmail(): String =
        Jsoup.parse(html).select("a[href^=mailto:]").attr("href").removePrefix("mailto:").trim()
}
