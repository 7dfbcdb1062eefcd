/*
 * Stand-in for the DVT platform's wildcard matcher: '*' matches any run of characters, '?' any one character.
 */
package ro.evvono.dvt.utils;

import java.util.regex.Pattern;

public class StringMatcher {

    private final Pattern fPattern;

    public StringMatcher(String pattern, boolean ignoreCase, boolean ignoreWildCards) {
        String regex;
        if (ignoreWildCards) {
            regex = Pattern.quote(pattern);
        } else {
            StringBuilder builder = new StringBuilder();
            for (char c : pattern.toCharArray()) {
                builder.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
            }
            regex = builder.toString();
        }
        fPattern = Pattern.compile(regex, ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
    }

    public boolean match(String text) {
        return text != null && fPattern.matcher(text).matches();
    }
}
