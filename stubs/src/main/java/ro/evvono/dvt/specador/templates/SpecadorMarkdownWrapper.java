/*
 * Stand-in for the DVT platform's Specador markdown outline of an element: headers, each followed by the markdown
 * comment the user wrote for it, if any.
 */
package ro.evvono.dvt.specador.templates;

import java.util.Map;

public class SpecadorMarkdownWrapper {

    private final StringBuilder fContent = new StringBuilder();

    public void addTitle(String title, Map<String, String> extractedMarkdownComments) {
        addHeader("#", title, extractedMarkdownComments);
    }

    public void addHeader(String level, String header, Map<String, String> extractedMarkdownComments) {
        fContent.append(level).append(' ').append(header).append('\n');
        String comment = extractedMarkdownComments == null ? null : extractedMarkdownComments.get(header);
        if (comment != null) {
            fContent.append(comment).append('\n');
        }
    }

    public String getContent() {
        return fContent.toString();
    }
}
