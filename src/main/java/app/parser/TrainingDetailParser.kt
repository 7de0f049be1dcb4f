/*
 * Builds a TrainingDetail from a fetched training page: the title, four list items read by
 * position from the description block, and a cleaned HTML description that is also scanned for
 * contacts. The third list item is split on " - " into area, duration and schedule.
 */
package app.parser

import com.caltavia.net_empregos.data.model.TrainingDetail
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.safety.Safelist
import org.jsoup.select.Elements

class TrainingDetailParser(
    private var document: Document,
    private val url: String,
) {
    fun parse(): TrainingDetail {
        val title = document.select("h1.title").text()

        val divElement = document.select("div.description")
        val liElements = divElement.select("li")

        // Positions are 0 for dates, 1 for location, 2 for the combined info and 3 for price; a
        // missing position yields an empty string.
        val hora = textAt(liElements, 0)
        val local = textAt(liElements, 1)
        val posts = textAt(liElements, 3)

        // For "Informática - Duração: 30h - Horário: Laboral" the tokens give area "Informática",
        // duration "30h" and schedule "Laboral".
        val infoStr = textAt(liElements, 2)
        val infoTokens =
            infoStr
                .split(" - ")
                .toTypedArray()

        // split always returns at least one element, so without a separator the whole string
        // becomes the area.
        val area = if (!infoTokens.isEmpty()) infoTokens[0] else ""
        val tipo =
            if (!infoTokens.isEmpty() && infoTokens.size > 1) {
                infoTokens[1]
                    .replace(
                        "Duração:",
                        "",
                    ).trim()
            } else {
                ""
            }
        val horario =
            if (!infoTokens.isEmpty() && infoTokens.size > 2) {
                infoTokens[2]
                    .replace(
                        "Horário:",
                        "",
                    ).trim()
            } else {
                ""
            }

        // The removals change the document itself, stripping these blocks before the remaining
        // column is turned into HTML.
        val descElement = document.select("div.col-lg-8.col-md-12")
        descElement.select("div.main-item").remove()
        descElement.select("div.job-description").remove()
        descElement.select("div.text-center.my-5").remove()
        // Any tag or attribute outside the basicWithImages list is dropped, and the same cleaned
        // HTML is both stored as the description and scanned for contacts.
        val descWithImages =
            Jsoup.clean(
                descElement.toString(),
                Safelist.basicWithImages(),
            )
        val contactsParser = HtmlContactsParser()
        val contacts = contactsParser.parseContacts(descWithImages)

        // month is always empty here; the area goes into company and the fourth list item into
        // price.
        return TrainingDetail(
            title = title,
            location = local,
            company = area,
            description = descWithImages,
            dates = hora,
            month = "",
            duration = tipo,
            schedule = horario,
            price = posts,
            link = url,
            contactsList = contacts
        )
    }

    private fun textAt(
        elements: Elements,
        index: Int,
    ): String {
        var value = ""

        if (elements.size > index) {
            value = elements[index].text()
        }

        return value
    }
}
