/*
 * Stand-in for the DVT platform's language-symbol tree node (a category of keywords and its words).
 */
package ro.evvono.dvt.ui.preferences.language;

import java.util.ArrayList;
import java.util.List;

public class TreeSymbol {

    private final TreeSymbol fParent;

    private final String fName;

    private final List<TreeSymbol> fChildren = new ArrayList<>();

    public TreeSymbol(TreeSymbol parent, String name) {
        fParent = parent;
        fName = name;
        if (parent != null) {
            parent.fChildren.add(this);
        }
    }

    public TreeSymbol getParent() {
        return fParent;
    }

    public String getName() {
        return fName;
    }

    public List<TreeSymbol> getChildren() {
        return fChildren;
    }

    @Override
    public String toString() {
        return fName;
    }
}
