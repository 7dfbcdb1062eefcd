/* Stand-in for the DVT platform's view helpers: search matching, hierarchical search, cancellation, text trimming. */
package ro.evvono.dvt.ui.views;

import java.util.Iterator;

import ro.evvono.dvt.utils.StringMatcher;

public class ViewsUtils {

    public static boolean matchCamelCaseOrRegex(StringMatcher matcher, String text) {
        if (matcher == null || text == null) {
            return false;
        }
        return matcher.match(text);
    }

    /**
     * Marks the nodes whose label matches the last search segment and removes the subtrees holding no match.
     */
    public static void hierarchicalSearch(IDVTElementWrapper root, DVTBaseLabelProvider labelProvider, UpdateJob updateJob,
            StringMatcher[] searchSegments, boolean[] searchStrictness) {
        if (root == null || searchSegments == null || searchSegments.length == 0) {
            return;
        }
        search(root, labelProvider, updateJob, searchSegments[searchSegments.length - 1]);
    }

    private static boolean search(IDVTElementWrapper node, DVTBaseLabelProvider labelProvider, UpdateJob updateJob, StringMatcher matcher) {
        boolean matched = matchCamelCaseOrRegex(matcher, labelProvider.getText(node));
        if (matched) {
            node.setAdditionalInfo(IDVTElementWrapper.Attribute.MATCH, "*");
        }
        for (Iterator<IDVTElementWrapper> iterator = node.getChildren().iterator(); iterator.hasNext();) {
            if (isCanceled(updateJob)) {
                return matched;
            }
            if (search(iterator.next(), labelProvider, updateJob, matcher)) {
                matched = true;
            } else {
                iterator.remove();
            }
        }
        return matched;
    }

    public static boolean isCanceled(UpdateJob updateJob) {
        return updateJob != null && updateJob.isCanceled();
    }

    public static String trimText(String text, int maxLength, boolean addEllipsis) {
        if (text == null) {
            return "";
        }
        String result = text.replaceAll("\\s+", " ").trim();
        if (result.length() <= maxLength) {
            return result;
        }
        return result.substring(0, maxLength) + (addEllipsis ? "..." : "");
    }
}
