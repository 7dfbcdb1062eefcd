package ro.evvono.edt.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ro.evvono.dvt.model.reflection.IRfBreadcrumbElement;
import ro.evvono.dvt.ui.editor.breadcrumb.BreadcrumbSegment;
import ro.evvono.dvt.ui.editor.scopebreadcrumb.ScopeBreadcrumbConfiguration;
import ro.evvono.edt.base.model.reflection.RfDefElement;
import ro.evvono.edt.base.model.reflection.RfModule;

/**
 * The scope breadcrumb of an offset inside a method of a when subtype. getScopeForBreadcrumb refuses behind the
 * licence check, so the try begins behind it: the search over the module's layers that follows the check.
 */
class EScopeBreadcrumbUtilsTest {
    private static final String TEXT = "<'\nstruct packet {\n    kind: [A, B];\n    when A packet {\n"
            + "        foo() is {\n            var x: int;\n        };\n    };\n    bar() is {};\n};\n'>\n";

    @Test
    void ancestorsOfOffsetInMethodOfWhenSubtype() throws Exception {
        ETestFiles files = new ETestFiles("packet.e", TEXT);
        RfModule module = files.rfProject.getModule(files.file);
        EScopeBreadcrumbUtils utils = (EScopeBreadcrumbUtils) EScopeBreadcrumbUtils.getInstance();
        int offset = TEXT.indexOf("var x");
        // getDeclaredMethod finds only methods declared on that class itself, so the lookup is
        // made on EScopeBreadcrumbUtilsCommon, not on the subclass. setAccessible allows calling
        // it even though it is not public.
        Method search = EScopeBreadcrumbUtilsCommon.class.getDeclaredMethod("getScopeRecursiveForBreadcrumb", int.class,
                int.class, RfDefElement.class, List.class);
        search.setAccessible(true);
        // The search runs over a new list holding the module's top-level layers, so the module's
        // own child list is never passed in.
        RfDefElement scope = (RfDefElement) search.invoke(utils, 6, offset, null, new ArrayList<RfDefElement>(module.getChildren()));

        // Ancestors run from the language root down to the innermost layer holding the offset.
        List<BreadcrumbSegment> ancestors = utils.computeScopeAncestors(new ScopeBreadcrumbConfiguration(files.file, scope));
        // The dummy root is labelled with the nature id. The when subtype's layer precedes the
        // method layer foo.
        assertEquals(List.of("DummyScopeBCElement ro.evvono.edt.enature ", "RfStruct main ", "RfStructLayer packet packet",
                "RfStructLayer A packet A packet", "RfMethodLayer foo "), labels(utils, ancestors));

        // the children of the language root (packages with types), of a package and of the struct
        List<BreadcrumbSegment> children = new ArrayList<BreadcrumbSegment>();
        // Only the first three ancestors are expanded: the root, main and the packet layer.
        for (int i = 0; i < 3; i++) {
            for (IRfBreadcrumbElement child : utils.computeScopeChildren(ancestors.get(i).getElement(), files.project, 10)) {
                children.add(new BreadcrumbSegment(child));
            }
        }
        // The children of the three elements are concatenated in ancestor order. foo is absent
        // because it belongs to the when subtype, not the struct.
        assertEquals(List.of("RfStruct main ", "RfStructLayer packet packet", "RfStructLayer A packet A packet",
                "RfFieldLayer kind kind",
                "RfStructLayer A packet A packet", "RfMethodLayer bar "), labels(utils, children));
    }

    /**
     * A label is the simple class name, the name and the additional info, separated by spaces. An
     * empty info leaves a trailing space.
     */
    private static List<String> labels(EScopeBreadcrumbUtils utils, List<BreadcrumbSegment> segments) {
        List<String> labels = new ArrayList<String>();
        for (BreadcrumbSegment segment : segments) {
            labels.add(segment.getElement().getClass().getSimpleName() + " " + segment.getElement().getName() + " "
                    + utils.getNameAdditionalInfo(segment.getElement(), false));
        }
        return labels;
    }
}
