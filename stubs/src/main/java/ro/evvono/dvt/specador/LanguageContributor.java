/*
 * Stand-in for the DVT platform's Specador language registry: each language plug-in hands its Specador contributor
 * over once; the generator and the wizards look it up by language.
 */
package ro.evvono.dvt.specador;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.specador.templates.ISpecadorContributor;

public class LanguageContributor {

    private static final Map<LanguageKind, ISpecadorContributor> fContributors = new ConcurrentHashMap<>();

    /** Keeps the contributor under the language it documents. */
    public static void register(ISpecadorContributor contributor) {
        fContributors.put(contributor.getLanguageKind(), contributor);
    }

    public static ISpecadorContributor get(LanguageKind kind) {
        return fContributors.get(kind);
    }
}
