package ro.evvono.edt.templates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ro.evvono.edt.ui.preferences.EPreviewSourceViewerConfiguration;
import ro.evvono.edt.ui.preferences.PreferencesFixture;

/** The global-templates command gives the e template store (context types of plugin.xml), a partitioner, a preview configuration. */
class GetGlobalTemplatesHandlerTest {

    /** The contextType elements of plugin.xml, as the extension registry gives them. */
    static IConfigurationElement[] contextTypes() throws Exception {
        // The path is relative, so the test must run with the plug-in's root folder as working
        // directory.
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("plugin.xml"))
                .getElementsByTagName("contextType");
        List<IConfigurationElement> elements = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element node = (Element) nodes.item(i);
            IConfigurationElement element = mock(IConfigurationElement.class);
            when(element.getName()).thenReturn("contextType");
            // Any attribute read goes to the parsed XML element, so the mock answers for every
            // attribute plugin.xml declares.
            when(element.getAttribute(anyString())).thenAnswer(call -> node.getAttribute(call.getArgument(0)));
            // The class named in XML is built through its no-argument constructor, which must
            // therefore be accessible.
            when(element.createExecutableExtension("class")).thenAnswer(call -> Class.forName(node.getAttribute("class"))
                    .getDeclaredConstructor().newInstance());
            // No context type gets nested elements.
            when(element.getChildren(anyString())).thenReturn(new IConfigurationElement[0]);
            elements.add(element);
        }
        return elements.toArray(new IConfigurationElement[0]);
    }

    @Test
    void givesTheTemplateStorePartitionerAndPreviewConfiguration() throws Exception {
        IExtensionRegistry registry = mock(IExtensionRegistry.class);
        IConfigurationElement[] elements = contextTypes();
        // Any extension point id gets the same context types.
        when(registry.getConfigurationElementsFor(anyString())).thenReturn(elements);
        try (PreferencesFixture fixture = new PreferencesFixture();
                MockedStatic<Platform> platform = mockStatic(Platform.class)) {
            // Platform is stubbed only inside the try; closing it restores the real static method.
            platform.when(Platform::getExtensionRegistry).thenReturn(registry);
            List<?> result = (List<?>) new GetGlobalTemplatesHandler().execute(null);
            // The three results are the store, the partitioner and the preview configuration, in
            // that order.
            assertEquals(3, result.size());
            List<String> ids = new ArrayList<>();
            // The handler must hand out the plug-in's own store instance.
            assertTrue(result.get(0) == TemplateEditorUI.getDefault().getTemplateStore());
            TemplateEditorUI.getDefault().getContextTypeRegistry().contextTypes()
                    .forEachRemaining(type -> ids.add(((TemplateContextType) type).getId()));
            // Only the last dot-separated segment of each id is compared, and the ids are sorted,
            // so neither the id prefix nor the registry's order matters.
            assertEquals(Arrays.asList("action", "file_content", "statement", "struct_member", "unknown"),
                    ids.stream().map(id -> id.substring(id.lastIndexOf('.') + 1)).sorted().toList());
            FastPartitioner partitioner = (FastPartitioner) result.get(1);
            Document document = new Document("<'\n-- a comment\nstruct s {};\n'>\n");
            partitioner.connect(document);
            // Offset 5 is the space after "--", which starts at offset 3, so it lies inside the
            // single-line comment.
            assertEquals("__e_sl_comment", partitioner.getContentType(5));
            assertNull(((EPreviewSourceViewerConfiguration) result.get(2)).getHyperlinkDetectors(null));
        }
    }
}
