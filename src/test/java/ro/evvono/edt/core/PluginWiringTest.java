package ro.evvono.edt.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ro.evvono.dvt.ui.preferences.theme.IThemePreviewContributor;
import ro.evvono.dvt.ui.views.DVTViewContributors;
import ro.evvono.edt.base.ui.actions.AbstractMenuCommandDelegate;
import ro.evvono.edt.ui.preferences.PreferencesFixture;

/**
 * The start's wiring: the bundle's activator and every class that plugin.xml names exist, and the ids the code uses
 * are the ones plugin.xml declares.
 */
class PluginWiringTest {

    @Test
    void activatorAndExtensionClassesAreThere() throws Exception {
        Manifest manifest;
        // Relative paths: the test runs with the bundle root as working directory.
        try (InputStream in = new FileInputStream("META-INF/MANIFEST.MF")) {
            manifest = new Manifest(in);
        }
        // The bundle must be declared a singleton.
        assertEquals("ro.evvono.edt;singleton:=true", manifest.getMainAttributes().getValue("Bundle-SymbolicName"));
        // Loaded without initialisation, so no static code of the class runs.
        Class<?> activator = load(manifest.getMainAttributes().getValue("Bundle-Activator"));
        assertTrue(Plugin.class.isAssignableFrom(activator));
        assertEquals(EDTPlugin.class, activator);

        Document plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("plugin.xml"));
        List<String> missing = new ArrayList<>();
        NodeList all = plugin.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element element = (Element) all.item(i);
            for (String attribute : new String[] { "class", "delegate" }) {
                // Text after ":" is data passed to the class, not part of the name: "a.B:x" checks
                // "a.B".
                String name = element.getAttribute(attribute).replaceFirst(":.*", "");
                if (!name.isEmpty() && !canLoad(name)) {
                    missing.add(name);
                }
            }
        }
        assertTrue(missing.isEmpty(), "plugin.xml names missing classes: " + missing);

        assertTrue(declares(plugin, "org.eclipse.core.resources.natures", EDTPluginCommon.NATURE_ID),
                "the nature is declared under the id the code uses");

        // Run As is offered on a selection only when it adapts to ILaunchable: each shortcut's resource type does
        List<String> launchable = new ArrayList<>();
        NodeList adapters = plugin.getElementsByTagName("adapter");
        for (int i = 0; i < adapters.getLength(); i++) {
            Element adapter = (Element) adapters.item(i);
            if ("org.eclipse.debug.ui.actions.ILaunchable".equals(adapter.getAttribute("type"))) {
                // The adapter's parent holds the type it adapts from.
                launchable.add(((Element) adapter.getParentNode()).getAttribute("adaptableType"));
            }
        }
        NodeList shortcuts = plugin.getElementsByTagName("shortcut");
        for (int i = 0; i < shortcuts.getLength(); i++) {
            Element shortcut = (Element) shortcuts.item(i);
            NodeList adapts = shortcut.getElementsByTagName("adapt");
            for (int j = 0; j < adapts.getLength(); j++) {
                // The failure message names the shortcut whose adapt type has no ILaunchable
                // adapter.
                assertTrue(launchable.contains(((Element) adapts.item(j)).getAttribute("type")), shortcut.getAttribute("id"));
            }
        }
    }

    @Test
    void startHandsTheEContributorsToDVTAndStopEndsTheUIPlugin() throws Exception {
        // Contributors present before the start are kept; only the ones it adds are unregistered
        // below.
        List<Object> before = DVTViewContributors.getInstance().getContributors(Object.class);
        Bundle bundle = mock(Bundle.class);
        when(bundle.getSymbolicName()).thenReturn(EDTPluginCommon.PLUGIN_ID);
        // An empty header table is enough for the start.
        when(bundle.getHeaders()).thenReturn(new Hashtable<>());
        BundleContext context = mock(BundleContext.class);
        when(context.getBundle()).thenReturn(bundle);
        IWorkbench workbench = mock(IWorkbench.class);
        when(workbench.getDisplay()).thenReturn(mock(Display.class));
        // The static PlatformUI mock holds only inside this block and is closed with it.
        try (PreferencesFixture fixture = new PreferencesFixture();
                MockedStatic<PlatformUI> platformUI = mockStatic(PlatformUI.class)) {
            platformUI.when(PlatformUI::isWorkbenchRunning).thenReturn(true);
            platformUI.when(PlatformUI::getWorkbench).thenReturn(workbench);
            EDTPlugin.getDefault().start(context);
            // the initialisation runs once the framework reports the bundle started
            ArgumentCaptor<BundleListener> listeners = ArgumentCaptor.forClass(BundleListener.class);
            verify(context, atLeastOnce()).addBundleListener(listeners.capture());
            for (BundleListener listener : listeners.getAllValues()) {
                // The start only registers listeners; each one is told the bundle has started to
                // run the initialisation.
                listener.bundleChanged(new BundleEvent(BundleEvent.STARTED, bundle));
            }
            DVTViewContributors registry = DVTViewContributors.getInstance();
            // The start registers exactly one contributor of each kind.
            assertEquals(1, registry.getContributors(IThemePreviewContributor.class).size());
            assertEquals(1, registry.getContributors(AbstractMenuCommandDelegate.class).size());
            // the stop ends the UI plug-in (its bundle listener, preferences, images) once, after the managers
            clearInvocations(context);
            EDTPlugin.getDefault().stop(context);
            verify(context).removeBundleListener(any());
        } finally {
            // The registry is a shared instance, so what the start added is removed even when the
            // test fails.
            for (Object contributor : DVTViewContributors.getInstance().getContributors(Object.class)) {
                if (!before.contains(contributor)) {
                    DVTViewContributors.getInstance().unregister(contributor);
                }
            }
        }
    }

    private static boolean declares(Document plugin, String point, String fullId) {
        NodeList extensions = plugin.getElementsByTagName("extension");
        for (int i = 0; i < extensions.getLength(); i++) {
            Element extension = (Element) extensions.item(i);
            String id = extension.getAttribute("id");
            if (point.equals(extension.getAttribute("point"))
                    && fullId.equals(id.contains(".") ? id : EDTPluginCommon.PLUGIN_ID + "." + id)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canLoad(String name) {
        try {
            load(name);
            return true;
        } catch (ClassNotFoundException e) {
            // Only a missing class counts; any other loading error is not caught and fails the
            // test.
            return false;
        }
    }

    private static Class<?> load(String name) throws ClassNotFoundException {
        return Class.forName(name, false, PluginWiringTest.class.getClassLoader());
    }
}
