/*
 * Matches text against a PatternSource by compiling its pattern string as a Java regex. Compiled
 * forms are reused from a 100-entry LRU cache that each instance holds. Instances come only from
 * create.
 */
package text.pattern;

import patterns.PatternSource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexPatternMatcher implements PatternMatcher {

    private final PatternCache cache = new PatternCache(100);

    private RegexPatternMatcher() {
    }

    public static PatternMatcher create() {
        return new RegexPatternMatcher();
    }

    // A match must start at the beginning; a partial match counts only when prefix matches are allowed.
    private static boolean matchPattern(CharSequence value, Pattern pattern, boolean allowPrefixMatch) {
        Matcher matcher = pattern.matcher(value);
        // lookingAt anchors the match at the start but may stop before the end, and matches then
        // checks the whole input. For example, pattern ab on abc passes lookingAt but fails
        // matches, so the result is allowPrefixMatch.
        if (!matcher.lookingAt()) return false;
        if (matcher.matches()) return true;
        return allowPrefixMatch;
    }

    @Override
    public boolean matches(CharSequence input, PatternSource pattern, boolean allowPrefixMatch) {
        String patternSource = pattern.getPattern();
        // An empty pattern never matches, although as a regex it would match the start of any
        // input.
        if (patternSource.length() == 0) return false;
        Pattern cachedPattern = cache.compile(patternSource);
        return matchPattern(input, cachedPattern, allowPrefixMatch);
    }
}
