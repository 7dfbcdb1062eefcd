/*
 * Stand-in for the DVT platform's Specador comment paragraph, as the templates print it.
 */
package ro.evvono.dvt.specador.templates;

public class SpecadorCommentWrapper {

    private final String fContent;

    public SpecadorCommentWrapper(String content) {
        fContent = content;
    }

    public String getContent() {
        return fContent;
    }
}
