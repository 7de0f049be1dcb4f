package app.parser

import app.util.StaticData
import com.caltavia.net_empregos.data.model.JobOfferDetail
import com.caltavia.net_empregos_common.model.AnuncioContacts
import org.jsoup.nodes.Document

/**
 * Turns one fetched offer page into a JobOfferDetail. The search paths are the raw hrefs of the
 * company, location and category links, relative to the site base URL.
 */
class JobOfferDetailParser(
    private var document: Document,
    private val url: String,
) {
    fun parse(): JobOfferDetail {
        val detail = document.select("div.job-detail")
        val company = detail.select("li.job-company a[href]")
        val location = detail.select("li.job-location a[href]")
        val category = detail.select("li.job-category a[href]")
        val logo = detail.select("div.net-div-logo img[src]")

        val jobOfferDetail = JobOfferDetail(
            ref = detail.select("li.job-ref").text(),
            title = detail.select("h1.title").text(),
            company = company.text(),
            date = detail.select("li.job-date").text(),
            location = location.text(),
            jobLocation = StaticData.getInstance().findJobLocation(location.text()),
            category = category.text(),
            jobCategory = StaticData.getInstance().findJobCategory(category.text()),
            link = url,
            companyLogo = if (logo.isEmpty()) null else logo.attr("src"),
            searchCompanyUrl = company.attr("href"),
            searchCategoryUrl = category.attr("href"),
            searchLocationUrl = location.attr("href"),
            body = detail.select("div.job-description").html(),
            type = detail.select("li.job-type").text(),
            // The primary e-mail is hidden on the page; only its link says that it exists.
            hasPrimaryEmail = !detail.select("div.job-contacts a.primary-email").isEmpty(),
        )
        // "mailto:" links are e-mails, "tel:" links phones and any other link a web address.
        for (link in detail.select("ul.contacts li a[href]")) {
            val href = link.attr("href")
            when {
                href.startsWith("mailto:") -> jobOfferDetail.addToContacts(AnuncioContacts(href.removePrefix("mailto:"), AnuncioContacts.TYPE_EMAIL))
                href.startsWith("tel:") -> jobOfferDetail.addToContacts(AnuncioContacts(href.removePrefix("tel:"), AnuncioContacts.TYPE_PHONE))
                else -> jobOfferDetail.addToContacts(AnuncioContacts(href, AnuncioContacts.TYPE_WEB))
            }
        }
        return jobOfferDetail
    }
}
