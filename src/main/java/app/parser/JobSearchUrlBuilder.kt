/*
 * Builds the URL to fetch for one page of a job search. Deep-link and context modes append the
 * stored partial URL to the site base URL, while regular searches build a query on the search page
 * from location, categories and keywords. Page 1 carries no page parameter; later pages add
 * page=N.
 */
package app.parser

import android.annotation.SuppressLint
import android.text.TextUtils
import app.util.StaticData
import app.util2.ListUtils
import app.util2.PreferencesUtil
import com.caltavia.net_empregos.data.model.JobCategory
import com.caltavia.net_empregos.data.model.JobLocation
import com.caltavia.net_empregos.data.model.JobSearchParams
import com.caltavia.net_empregos.data.model.SearchMode
import java.net.URLEncoder
import java.text.Normalizer
import java.util.regex.Pattern

class JobSearchUrlBuilder(
    private val jobSearchParams: JobSearchParams,
    private val page: Int,
) {
    fun buildUrl(): String =
        when (jobSearchParams.searchMode) {
            SearchMode.DEEP_LINK_JOB,
            SearchMode.DEEP_LINK_COMPANY,
            SearchMode.CONTEXT_CATEGORY,
            SearchMode.CONTEXT_COMPANY,
            SearchMode.CONTEXT_LOCATION,
            -> buildDeepLinkUrl(jobSearchParams, page)

            SearchMode.REGULAR -> buildRegularSearchUrl(jobSearchParams, page)
        }

    /**
     * With partialUrl "/x", page 3 gives siteUrl + "/x?page=3" and page 1 gives siteUrl + "/x".
     */
    private fun buildDeepLinkUrl(
        params: JobSearchParams,
        page: Int,
    ): String {
        val strPage = page.toString()
        val urlBuilder = StringBuilder(PreferencesUtil.getSiteUrl())
        val firstPage = page == 1

        urlBuilder.append(params.partialUrl)
        if (!firstPage) {
            urlBuilder.append("?page=")
            urlBuilder.append(strPage)
        }
        return urlBuilder.toString()
    }

    private fun buildRegularSearchUrl(
        params: JobSearchParams,
        page: Int,
    ): String {
        val strPage = page.toString()
        val urlBuilder = baseSearchUrl()
        val firstPage = page == 1

        // ZONA is always the next parameter, so page 1 yields "?ZONA=" and page 2 yields
        // "?page=2&ZONA=".
        if (firstPage) {
            urlBuilder.append("?")
        } else {
            urlBuilder.append("?page=")
            urlBuilder.append(strPage)
            urlBuilder.append("&")
        }

        // A missing location falls back to the default location from StaticData.
        val location: JobLocation? = params.jobLocation ?: StaticData.getInstance().defaultLocation
        urlBuilder.append("ZONA=")
        urlBuilder.append(location?.code)

        val categoryList: List<JobCategory?>? = params.jobCategories
        // Page 1 repeats CATEGORIA once per category; later pages send one CATEGORIA whose codes
        // are joined by an encoded comma and space, so codes 5 and 7 give CATEGORIA=5%2C+7.
        if (!ListUtils.isEmpty(categoryList)) {
            // processing first page
            if (firstPage) {
                for (category in categoryList!!) {
                    urlBuilder.append("&CATEGORIA=")
                    urlBuilder.append(category!!.code)
                }
            } else {
                // processing other pages
                urlBuilder.append("&CATEGORIA=")
                val count = categoryList!!.size
                for (i in 0 until count) {
                    urlBuilder.append(categoryList[i]!!.code)
                    if (i < count - 1) {
                        urlBuilder.append("%2C+")
                    }
                }
            }
        }

        val searchKey = params.searchKey
        if (!TextUtils.isEmpty(searchKey)) {
            // NFD splits an accented letter into its base letter plus a combining mark, and the
            // regex then drops every non-ASCII character, so "Técnico" becomes "Tecnico".
            val normalized = Normalizer.normalize(searchKey, Normalizer.Form.NFD)
            @SuppressLint("RegExpSimplifiable")
            val withoutDiacritics =
                Regex("[^\\p{ASCII}]")
                    .replace(normalized, "")

            // Each whitespace character becomes "+", so "Porto Norte" is sent as "Porto+Norte", and
            // the rest is URL-encoded, so "C&A" is sent as "C%26A".
            @SuppressLint("RegExpSimplifiable")
            val searchKeyUrl =
                Regex("\\s")
                    .split(withoutDiacritics)
                    .joinToString("+") { URLEncoder.encode(it, "UTF-8") }

            urlBuilder.append("&CHAVES=")
            urlBuilder.append(searchKeyUrl)
        }
        return urlBuilder.toString()
    }

    /**
     * The search endpoint under the configured site URL, used only for regular searches.
     */
    private fun baseSearchUrl(): StringBuilder =
        StringBuilder()
            .append(PreferencesUtil.getSiteUrl())
            .append("/")
            .append("pesquisa-empregos.asp")

    companion object {
        private val NBSP_PATTERN = Pattern.compile("\u00a0", Pattern.LITERAL)
    }
}
