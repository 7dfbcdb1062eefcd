/* Stand-in for the DVT platform's GUI filter: a glob pattern ('*', '?') on an element label or a file path. */
package ro.evvono.dvt.ui.guifilters;

import java.util.regex.Pattern;

public class GUIFilter {

    private String fPattern;
    private Pattern fRegex;

    public GUIFilter(String pattern) {
        setPattern(pattern);
    }

    public String getPattern() {
        return fPattern;
    }

    public void setPattern(String pattern) {
        fPattern = pattern;
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        fRegex = Pattern.compile(regex.toString());
    }

    public boolean matches(String text) {
        return text != null && fRegex.matcher(text).matches();
    }
}
