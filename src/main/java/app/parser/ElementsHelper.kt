/*
 * Index-safe readers over Jsoup Elements that return empty strings instead of throwing when the
 * requested index is past the end; getPair returns an Android Pair of the element's text and its
 * href attribute.
 */
package app.parser

import android.util.Pair
import org.jsoup.select.Elements

object ElementsHelper {
    fun getText(
        elements: Elements,
        index: Int,
    ): String {
        var value = ""

        // With two elements, index 2 fails the size test and the empty default is returned.
        if (!elements.isEmpty() && elements.size > index) {
            val element = elements[index]
            value = element.text()
        }

        return value
    }

    fun getPair(
        elements: Elements,
        index: Int,
    ): Pair<String, String> {
        var text = ""
        var link = ""

        if (!elements.isEmpty() && elements.size > index) {
            val element = elements[index]
            text = element.text()
            link = element.attr("href")
        }

        return Pair(text, link)
    }
}
