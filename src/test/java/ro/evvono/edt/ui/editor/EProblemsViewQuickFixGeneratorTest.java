package ro.evvono.edt.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

import org.junit.jupiter.api.Test;

import ro.evvono.dvt.model.reflection.IRfScopeElement;
import ro.evvono.edt.ui.editor.quickfix.EProblemsViewQuickFixGenerator;

/**
 * The quick-fix generator finds the e scope of a problem's offset in the file's module.
 */
class EProblemsViewQuickFixGeneratorTest {
    private static final String TEXT = "<'\nstruct packet {\n    kind: [A, B];\n"
            + "    when A packet {\n        foo() is {\n            var x: int;\n        };\n    };\n};\n'>\n";

    @Test
    void scopeOfProblemOffset() throws Exception {
        // This builds the module of fix.e, which is where the generator looks for scopes.
        ETestFiles files = new ETestFiles("fix.e", TEXT);
        EProblemsViewQuickFixGenerator generator = new EProblemsViewQuickFixGenerator();
        // The offset of "var x" lies inside foo, which is declared in the "when A" subtype.
        IRfScopeElement scope = generator.getRfScope(files.file, TEXT.indexOf("var x"));
        // the innermost scope layer: the when subtype holding the method
        assertEquals("A packet", scope.getName());
        // a file of a project that was never built has no scope
        IFile unbuilt = mock(IFile.class);
        // This fresh mock project was never given to RfManager, so it has no module.
        when(unbuilt.getProject()).thenReturn(mock(IProject.class));
        assertNull(generator.getRfScope(unbuilt, 0));
    }
}
