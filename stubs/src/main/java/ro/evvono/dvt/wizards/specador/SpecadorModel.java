/*
 * Stand-in for the DVT platform's Specador wizard model: the options chosen in the documentation wizard (exports and
 * diagrams at the wizard's defaults: all on).
 */
package ro.evvono.dvt.wizards.specador;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.utils.StringMatcher;

public class SpecadorModel {

    private final IProject fProject;
    private final Set<String> fEdtSelectedPackageNames = new LinkedHashSet<>();
    private StringMatcher[] fNamePatterns;
    private final String fLocation;
    private final String fOutputFolderName = "doc";
    private final boolean fExportEdtMacros = true;
    private final boolean fExportEdtPackages = true;
    private final boolean fExportEdtChecks = true;
    private final boolean fExportEdtCovergroups = true;
    private final boolean fExportEdtTests = true;
    private boolean fForPDF;
    private boolean fPublicOnlyAPI;
    private final boolean fOrthogonalClassDiagrams = false;
    private final boolean fUMLClassInheritanceDiagram = true;
    private final boolean fUMLCollaborationDiagram = true;

    public SpecadorModel(IProject project, String location) {
        fProject = project;
        fLocation = location;
    }

    public IProject getProject() {
        return fProject;
    }

    /** Whether the documented project is an e project. */
    public boolean hasEdtNature() {
        try {
            return fProject != null && fProject.isOpen() && fProject.hasNature(LanguageKind.E.NATURE_ID);
        } catch (CoreException e) {
            return false;
        }
    }

    /** The packages chosen for the documentation (modifiable). */
    public Set<String> getEdtSelectedPackageNames() {
        return fEdtSelectedPackageNames;
    }

    public StringMatcher[] getNamePatterns() {
        return fNamePatterns;
    }

    public void setNamePatterns(StringMatcher[] namePatterns) {
        fNamePatterns = namePatterns;
    }

    public String getLocation() {
        return fLocation;
    }

    public String getOutputFolderName() {
        return fOutputFolderName;
    }

    public boolean isExportEdtMacros() {
        return fExportEdtMacros;
    }

    public boolean isExportEdtPackages() {
        return fExportEdtPackages;
    }

    public boolean isExportEdtChecks() {
        return fExportEdtChecks;
    }

    public boolean isExportEdtCovergroups() {
        return fExportEdtCovergroups;
    }

    public boolean isExportEdtTests() {
        return fExportEdtTests;
    }

    public boolean isForPDF() {
        return fForPDF;
    }

    public void setForPDF(boolean forPDF) {
        fForPDF = forPDF;
    }

    public boolean isPublicOnlyAPI() {
        return fPublicOnlyAPI;
    }

    public void setPublicOnlyAPI(boolean publicOnlyAPI) {
        fPublicOnlyAPI = publicOnlyAPI;
    }

    public boolean getOrthogonalClassDiagrams() {
        return fOrthogonalClassDiagrams;
    }

    public boolean getUMLClassInheritanceDiagram() {
        return fUMLClassInheritanceDiagram;
    }

    public boolean getUMLCollaborationDiagram() {
        return fUMLCollaborationDiagram;
    }
}
