/* Stand-in for the DVT AI layer's language contributor contract (outline, snippets, containers, dependencies of a language). */
package ro.evvono.dvt.ai.contributor;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ILabelProvider;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.ai.model.CodeSnippet;
import ro.evvono.dvt.ai.model.DependencySource;
import ro.evvono.dvt.ai.model.EditorPosition;
import ro.evvono.dvt.ai.model.EditorRange;
import ro.evvono.dvt.ai.model.SnippetSelectionType;
import ro.evvono.dvt.model.reflection.IRfDefContainer;
import ro.evvono.dvt.model.reflection.IRfDefElement;
import ro.evvono.dvt.model.reflection.IRfKind;
import ro.evvono.dvt.model.reflection.IRfNamedElement;
import ro.evvono.dvt.model.reflection.ParserPath;
import ro.evvono.dvt.ui.editor.DVTEditor;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;

public interface IAIContributor {

    IDVTElementWrapper getOutlineWrapper(IRfDefContainer rootDef);

    LanguageKind getLanguage();

    boolean isSymbolFiltered(IDVTElementWrapper elementWrapper);

    CodeSnippet expandNamedElement(IRfNamedElement element);

    Set<Class<?>> getAcceptedContainers(SnippetSelectionType selectionType);

    Set<Class<?>> getAllContainersExceptMethods();

    void computeReferences(Set<EditorRange> usages, IRfNamedElement namedElement, IProject project);

    ILabelProvider getVhElementLabelProvider(DVTEditor editor);

    List<IRfDefElement> getContainersInFile(String fullPath);

    List<DependencySource> getContainerDependencySources(IRfDefElement container, EditorPosition cursorPosition, BooleanSupplier isCanceled);

    boolean isSymbolFile(IDVTElementWrapper elementWrapper);

    ParserPath getFileSymbolParserPath(IDVTElementWrapper elementWrapper);

    IRfKind getDefElementKind(IRfDefElement element);

    /** Closest dependencies first. */
    default void sortDependencySources(List<DependencySource> sources) {
        sources.sort(Comparator.comparingInt(DependencySource::getDistance));
    }
}
