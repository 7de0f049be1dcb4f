package text.pattern;

import patterns.PatternSource;

/**
 * Declares a check of text against a pattern source that can also accept a match of only a leading
 * part of the text.
 */
public interface PatternMatcher {
    boolean matches(CharSequence input, PatternSource pattern, boolean allowPrefixMatch);
}
