/*
 * Stand-in for the DVT platform's Specador progress reporting: only the names of the documented languages.
 */
package ro.evvono.dvt.specador;

public class SpecadorProgressMonitor {

    public enum SpecadorLanguageKind {
        E("e Language");

        private final String fName;

        SpecadorLanguageKind(String name) {
            fName = name;
        }

        public String getName() {
            return fName;
        }
    }
}
