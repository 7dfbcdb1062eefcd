/*
 * Stand-in for the DVT platform's Specador template API: a documented class-like element, whose page and source page
 * also carry its members.
 */
package ro.evvono.dvt.specador.templates;

import java.io.File;
import java.util.List;

import ro.evvono.dvt.model.reflection.IRfFileDef;

public interface IUnitWrapper extends IFreeMarkerWrapper {

    /** Adds the anchors of the members declared in the given file to its source page. */
    void addLinks(List<String> segments, List<String> insertions, File codeLocation, IRfFileDef file);
}
