/*
 * Declares the ConfigsParserService implementation that WebParserService creates for every fetch.
 */
package app.parser

class DefaultConfigsParserService : ConfigsParserService
