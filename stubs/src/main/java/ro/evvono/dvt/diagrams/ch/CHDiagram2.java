// Stand-in for the DVT platform's component (hierarchy) diagram; the diagram editors are not part of this build.
package ro.evvono.dvt.diagrams.ch;

import ro.evvono.dvt.diagrams.DDiagram;

public class CHDiagram2 extends DDiagram {
}
