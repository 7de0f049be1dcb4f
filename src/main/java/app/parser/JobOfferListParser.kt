/*
 * Turns a fetched job-search result page into a JobOfferResultWrapper. parse first looks for the
 * site's no-results alert, then reads the pagination list for the current and highest page
 * numbers, then walks each job-item block, building a JobOffer from its anchors, logo image and
 * first four list items. The private helpers turn pagination text into numbers and check the logo
 * URL before it is kept.
 */
package app.parser

import android.net.Uri
import android.util.Log
import android.util.Patterns
import app.util.StaticData
import app.util2.ListUtils
import app.util2.PreferencesUtil
import com.caltavia.net_empregos.data.model.JobOffer
import com.caltavia.net_empregos.data.model.JobOfferResultWrapper
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

class JobOfferListParser(
    private var document: Document,
    private val pageNumber: Int,
) {
    fun parse(): JobOfferResultWrapper {
        // Any element with this alert styling makes the whole page count as having no results,
        // whatever else it contains.
        val noResultElements = document.select("div.alert.text-danger.bg-white.text-center.border-danger")
        return if (!noResultElements.isEmpty()) {
            JobOfferResultWrapper.emptyResults()
        } else {
            val liElements = document.select("li.page-item")
            // Without pagination items the page is treated as page 1 of 1.
            val (curr, total) = if (liElements.isEmpty()) {
                Pair(1, 1)
            } else {
                val currStr = liElements.select("span.page-link.active").text()
                val totalElements = liElements.select("li.page-item")
                // currStr is the joined text of every active span, so anything other than a single
                // number falls back to page 1.
                val resultCurrPage = parseIntOrDefault(currStr, 1)
                val pageCount = parsePageCount(totalElements)
                // parsePageCount returns -1 when no item is numeric, which is clamped to 1 here.
                val resultTotalPages = if (pageCount <= 0) 1 else pageCount
                Pair(resultCurrPage, resultTotalPages)
            }
            val jobOffers = mutableListOf<JobOffer>()
            val divElements = document.select("div.job-item")
            // No job blocks gives empty results even when pagination was found; curr and total are
            // then discarded.
            if (divElements.isEmpty()) {
                JobOfferResultWrapper.emptyResults()
            } else {
                for (child in divElements) {
                    // The first anchor gives the title and the second the offer link; with fewer
                    // anchors the missing value becomes empty.
                    val aitens = child.select("a[href]")
                    val title = if (aitens.isEmpty()) "" else aitens[0].text()
                    // A relative href gets the site base URL prefixed; an empty or missing href stays
                    // empty.
                    val link =  // could be an absolute url or relative
                        (if (aitens.size < 2) "" else aitens[1].attr("href")).let {
                            if (it.isNotEmpty()) {
                                if (!it.startsWith(PreferencesUtil.getSiteUrl())) {
                                    PreferencesUtil.getSiteUrl() + it
                                } else {
                                    it
                                }
                            } else {
                                ""
                            }
                        }
                    val logoDiv = child.select("div.net-div-logo")
                    val logoElements = logoDiv.select("img[src]")
                    val logoIndicator = parseLogoUrl(logoElements)
                    val liItems = child.select("li")
                    // Blocks with fewer than four list items are skipped, so the list can hold
                    // fewer offers than job-item blocks, or none.
                    if (liItems.size >= 4) {
                        val publication = liItems[0].text()
                        val location = liItems[1].text()
                        val categoria = liItems[2].text()
                        val company = liItems[3].text()
                        // The reference is taken from the link after the site URL prefix has been
                        // added.
                        val code = ListUtils.getRefFromUrl(link)
                        val category = StaticData.getInstance().findJobCategory(categoria)
                        val jobOffer = JobOffer(
                            ref = code,
                            url = link,
                            title = title,
                            company = company,
                            location = location,
                            date = publication,
                            jobCategory = category,
                            companyLogo = logoIndicator,
                        )
                        jobOffers.add(jobOffer)
                    }
                }
                // Arguments are the offers, then total pages, then current page.
                JobOfferResultWrapper(jobOffers, total, curr)
            }
        }
    }

    /**
     * Returns null when there is no logo image or when the encoded src does not match Android's
     * WEB_URL pattern.
     */
    private fun parseLogoUrl(logoElements: Elements): String? {
        var urlResult: String? = null
        if (!logoElements.isEmpty()) {
            // Uri.encode escapes everything except unreserved characters and the allowed '/' and
            // ':', so a space in the src becomes %20 before the check.
            val safeLogoUrl =
                Uri.encode(
                    logoElements[0].attr("src"),
                    "/:",
                )
            if (Patterns.WEB_URL.matcher(safeLogoUrl).matches()) {
                urlResult = safeLogoUrl
            }
        }
        return urlResult
    }

    /**
     * Returns the largest integer among the items' trimmed texts, or -1 if none parses; for items
     * "1", "2", "3", "Next" the result is 3.
     */
    private fun parsePageCount(liElements: Elements): Int {
        var totalPageCount = -1
        for (li in liElements) {
            try {
                val txt: String = li.text()
                // Non-numeric text throws here, which drops that item from the running maximum.
                totalPageCount = totalPageCount.coerceAtLeast(txt.trim().toInt())
            } catch (e: Exception) {
                // items without a page number are skipped
            }
        }
        return totalPageCount
    }

    /**
     * Null or blank input returns the default without logging; only unparsable text is logged.
     */
    private fun parseIntOrDefault(
        strValue: String?,
        defaultValue: Int,
    ): Int {
        return if (strValue.isNullOrBlank()) {
            defaultValue
        } else {
            try {
                strValue.toInt()
            } catch (e: NumberFormatException) {
                Log.e("JobOfferDetailParser", "numeric value parse failed for: $strValue", e)
                defaultValue
            }
        }
    }
}
