package app.parser

/**
 * User agent and timeout of the site requests; both have defaults, so an implementation may be
 * empty.
 */
interface ConfigsParserService {
    fun getUserAgent(): String = "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36"

    /**
     * In milliseconds.
     */
    fun getTimeout(): Int = 30000
}
