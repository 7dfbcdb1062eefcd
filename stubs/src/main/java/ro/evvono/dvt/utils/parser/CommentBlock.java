package ro.evvono.dvt.utils.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DVT platform's comment parser: the run of comments written just above a declaration (its
 * documentation), in source order.
 */
public class CommentBlock {

    private final List<Comment> fComments;

    public CommentBlock(List<Comment> comments) {
        fComments = new ArrayList<>(comments);
    }

    public List<Comment> getComments() {
        return fComments;
    }
}
