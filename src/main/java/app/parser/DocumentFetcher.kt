/*
 * Downloads a page with Jsoup, using the user agent and timeout from a ConfigsParserService, and
 * returns the parsed Document.
 */
package app.parser

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.nio.charset.StandardCharsets

class DocumentFetcher(
    private val configsParserService: ConfigsParserService,
) {
    fun fetch(requestUrl: String): Document {
        val document = Jsoup.connect(requestUrl)
            .userAgent(configsParserService.getUserAgent())
            .timeout(configsParserService.getTimeout())
            .get()
        // This sets only the charset used when the document is written back out as text, not how
        // the page was decoded.
        document.outputSettings().charset(StandardCharsets.UTF_8)
        return document
    }
}
