/*
 * Activator for the e-language plugin, with most setup deferred until the framework reports this
 * bundle as started. start only logs the version and adds a bundle listener; on this bundle's
 * STARTED event, the listener creates the DVT and e base activators, starts managers and registers
 * the e contributors. It then polls until the workbench is up and queues the UI-dependent steps on
 * the display thread, the last of which clears the EDT_INITIALIZED objection. stop undoes the
 * manager setup, and the static instance lives from the constructor until stop, which is when
 * getDefault is non-null.
 */
package ro.evvono.edt.core;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.texteditor.ChainedPreferenceStore;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;
import org.osgi.framework.Constants;

import ro.evvono.dvt.DVTActivator;
import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.externaltools.ExternalToolsModelManager;
import ro.evvono.dvt.model.DVTMixedLangModelManager;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.specador.LanguageContributor;
import ro.evvono.dvt.test.Objection;
import ro.evvono.dvt.test.ObjectionManager;
import ro.evvono.dvt.ui.actions.DVTActionManager;
import ro.evvono.dvt.ui.actions.MacroTraceActionManager;
import ro.evvono.dvt.ui.views.DVTViewContributors;
import ro.evvono.edt.ai.EAIContributor;
import ro.evvono.edt.base.builders.EMacroTraceConsoleViewer;
import ro.evvono.edt.base.core.EDTBaseActivator;
import ro.evvono.edt.diagrams.uml.EUmlDiagramToolbarMenuItemContributor;
import ro.evvono.edt.externaltools.EExternalToolsDelegate;
import ro.evvono.edt.model.EModelManager;
import ro.evvono.edt.model.reflection.EReflectionContributor;
import ro.evvono.edt.model.reflection.RfManager;
import ro.evvono.edt.model.reflection.views.ECallHierarchyViewContributor;
import ro.evvono.edt.model.reflection.views.EChecksViewContributor;
import ro.evvono.edt.model.reflection.views.ECompileOrderViewContributor;
import ro.evvono.edt.model.reflection.views.ECoverageViewContributor;
import ro.evvono.edt.model.reflection.views.EGUISearchContributor;
import ro.evvono.edt.model.reflection.views.EInspectViewContributor;
import ro.evvono.edt.model.reflection.views.ELayersViewContributor;
import ro.evvono.edt.model.reflection.views.EMacrosViewContributor;
import ro.evvono.edt.model.reflection.views.ESearchContributor;
import ro.evvono.edt.model.reflection.views.ETHViewContributor;
import ro.evvono.edt.model.reflection.views.ETypesViewContributor;
import ro.evvono.edt.model.reflection.views.EUVMSequenceTreeInspectViewInputContributor;
import ro.evvono.edt.model.reflection.views.EUVMSequenceTreeViewContributor;
import ro.evvono.edt.model.reflection.views.EVHViewContributor;
import ro.evvono.edt.model.reflection.views.EXVMBrowserViewContributor;
import ro.evvono.edt.specador.Contributor;
import ro.evvono.edt.statistics.StatisticsUtilProvider;
import ro.evvono.edt.ui.EThemePreviewContributor;
import ro.evvono.edt.ui.actions.MenuCommandDelegate;
import ro.evvono.edt.ui.encrypted.EncryptedLabelManager;
import ro.evvono.edt.ui.launch.SpecmanLaunchShortcut;
import ro.evvono.edt.ui.namechecker.NameCheckerWarningsManager;
import ro.evvono.edt.ui.persistenttask.PersistentTaskManager;
import ro.evvono.edt.ui.syntaxerrors.SyntaxErrorsManager;
import ro.evvono.edt.utils.ECompiledFilesContributor;
import ro.evvono.edt.utils.EDTLinkResolver;
import ro.evvono.etools.eparser.EParser;

/**
 * The main plugin class to be used in the desktop.
 */
public class EDTPlugin extends EDTPluginCommon {

    /** The shared plugin instance */
    private static EDTPlugin fPlugin;

    /**
     * Cached combined preference store
     */
    private IPreferenceStore fCombinedPreferenceStore;

    /**
     * The constructor.
     */
    public EDTPlugin() {
        // super() runs first so the AbstractUIPlugin state exists before the instance is
        // published.
        super();
        // Publishes the instance as soon as the framework constructs it, so code reached from
        // start and the listener can already call getDefault.
        fPlugin = this;

    }

    @Override
    public void start(BundleContext context) throws Exception {
        // The superclass start must run before getBundle is used below.
        super.start(context);

        // The version is read from the Bundle-Version header of this bundle's manifest.
        DVTLogger.INSTANCE.logDebug(new StringBuilder(">> Started EDT Plugin (version: ")
                .append(getBundle().getHeaders().get(Constants.BUNDLE_VERSION)).append(").").toString());

        // The listener receives every bundle event in the framework, and STARTED for this bundle
        // arrives only after start has returned, so the heavy setup runs outside start.
        context.addBundleListener(new BundleListener() {
            @Override
            public void bundleChanged(final BundleEvent event) {
                // Only this plugin's own STARTED event triggers setup; all other bundles and event
                // types fall through with no effect.
                if (event.getType() == BundleEvent.STARTED && event.getBundle().getSymbolicName().equals(PLUGIN_ID)) {

                    DVTLogger.INSTANCE.logDebug(">> Started EDT initialization.");

                    // init DVT plugin
                    new DVTActivator();

                    // init e Base plugin
                    new EDTBaseActivator();

                    // init Syntax Error Manager
                    SyntaxErrorsManager.getInstance().startup();

                    // Paired with the shutdown call in stop.
                    EncryptedLabelManager.getInstance().startup();

                    // The listener is keyed by PLUGIN_ID, the same key stop uses to remove it.
                    MacroTraceActionManager.getInstance().addMacroTraceListener(PLUGIN_ID,
                            new EMacroTraceConsoleViewer(RfManager.getInstance()));

                    // Registers the delegate through which the shared external tools model reaches
                    // e projects.
                    ExternalToolsModelManager.getInstance().addExternalToolsDelegate(EExternalToolsDelegate.getInstance());

                    // hand the e contributors to the DVT views, search, statistics, AI layer, diagrams and Specador
                    DVTViewContributors.getInstance().register(new ETypesViewContributor(), new ETHViewContributor(),
                            new ELayersViewContributor(), new ECompileOrderViewContributor(), new EChecksViewContributor(),
                            new ECoverageViewContributor(), new EMacrosViewContributor(), new EInspectViewContributor(),
                            new ECallHierarchyViewContributor(), new EVHViewContributor(),
                            new EUVMSequenceTreeViewContributor(), new EUVMSequenceTreeInspectViewInputContributor(),
                            new EXVMBrowserViewContributor(), new ESearchContributor(), new EGUISearchContributor(),
                            new StatisticsUtilProvider(), new EReflectionContributor(), new EDTLinkResolver(),
                            new ECompiledFilesContributor(), new EAIContributor(), new EUmlDiagramToolbarMenuItemContributor(),
                            new EThemePreviewContributor(), new MenuCommandDelegate());
                    // Registers the e contributor with the Specador layer, separately from the
                    // view contributors above.
                    LanguageContributor.register(new Contributor());

                    // Logs the version string reported by the e parser in use.
                    DVTLogger.INSTANCE.logDebug(new StringBuilder("Using ").append(EParser.getVersion()).toString());

                    // wait until the workbench has started
                    try {
                        // Polls every 50 ms on the thread delivering the bundle event until the
                        // workbench both exists and has finished starting; an interrupt ends the
                        // wait early and setup then carries on.
                        while (!PlatformUI.isWorkbenchRunning() || PlatformUI.getWorkbench().isStarting()) {
                            Thread.sleep(50L);
                        }
                    } catch (InterruptedException e1) {
                        // do nothing
                    }

                    // post UI initializations
                    PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
                        // Runs later on the UI thread, because the steps below need a running
                        // workbench and display.
                        @Override
                        public void run() {
                            // Because asyncExec does not wait, this line can appear after the
                            // "Ended EDT initialization" entry logged by the listener thread.
                            DVTLogger.INSTANCE.logDebug(">> Started EDT UI initialization.");

                            // The default is set here, on the UI thread after the workbench has
                            // started, so reads of VRST_HOME_PREFERENCE done earlier see no
                            // registered default.
                            EDTPlugin.getDefault().getPreferenceStore().setDefault(VRST_HOME_PREFERENCE, DEFAULT_VRST_HOME_PREFERENCE);

                            // Binds the launch shortcut to the action ID string the DVT action
                            // manager looks up.
                            DVTActionManager.setActionDelegate("ro.evvono.dvt.ui.launch.SpecmanLaunchShortcut", new SpecmanLaunchShortcut());

                            // Adds the e model manager to the mixed-language model so e sources
                            // join multi-language projects.
                            DVTMixedLangModelManager.getInstance().registerModelManager(EModelManager.getInstance());

                            // Paired with the shutdown call in stop.
                            PersistentTaskManager.getInstance().startup();
                            // The result is discarded, so the call is kept only for what
                            // getInstance itself does when first run.
                            NameCheckerWarningsManager.getInstance();

                            // Cleared last, so EDT_INITIALIZED is signalled only after every UI
                            // step above has run.
                            ObjectionManager.getInstance().clear(Objection.EDT_INITIALIZED);

                            DVTLogger.INSTANCE.logDebug("<< Ended EDT UI initialization.");
                        }
                    });

                    // Marks the end of the listener-thread part only; the UI part queued above may
                    // still be pending.
                    DVTLogger.INSTANCE.logDebug("<< Ended EDT initialization.");
                }
            }
        });
    }

    /**
     * Shuts down the managers started during initialization before the superclass stop.
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        // The finally block makes sure fPlugin is cleared and the superclass stop, which shuts
        // down the syntax errors manager, runs even if a shutdown step here throws.
        try {

            // shutdown encrypted label manager
            EncryptedLabelManager.getInstance().shutdown();
            // shutdown persistent task manager
            PersistentTaskManager.getInstance().shutdown();
            // remove macro trace listener
            MacroTraceActionManager.getInstance().removeMacroTraceListener(PLUGIN_ID);
            // Passes the same literal that EPluginConfigCommon.feature returns.
            DVTPlugin.getDefault().collect().i("F65");
            DVTLogger.INSTANCE.logDebug("<< Ended EDT Plugin.");
        } finally {

            // After this, getDefault returns null, so EPluginConfigCommon.getPlugin and
            // getCombinedPreferenceStore no longer reach a live plugin.
            fPlugin = null;
            // stop the syntax error manager
            super.stop(context);
        }
    }

    /**
     * Returns the shared instance.
     */
    public static EDTPlugin getDefault() {
        // Null before the constructor has run and after stop.
        return fPlugin;
    }

    /**
     * Returns an image descriptor for the image file at the given plug-in
     * relative path.
     *
     * @param path
     *            the path.
     * @return the image descriptor for a given path inside
     *         <code>ro.evvono.edt</code> plugin
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        // Resolves the path inside the PLUGIN_ID bundle, so callers need no plugin instance.
        return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
    }

    /**
     * Get a combined preference store. This store gets its values from resources in the following order:
     *
     *  - the default values for the e preferences
     *  - values from e preferences
     *  - values from the workbench
     */
    public IPreferenceStore getCombinedPreferenceStore() {
        // Built on first call and reused afterwards, so later changes to either underlying store
        // are seen through the same chained object.
        if (fCombinedPreferenceStore == null) {
            IPreferenceStore generalTextStore = EditorsUI.getPreferenceStore();
            // ChainedPreferenceStore answers a key from the first store in the array that has it,
            // so an e preference overrides the general text editor value of the same key.
            fCombinedPreferenceStore = new ChainedPreferenceStore(
                    new IPreferenceStore[] { getPreferenceStore(), generalTextStore });
        }
        return fCombinedPreferenceStore;
    }

    /**
     * Writes the instance-scope preference node of PLUGIN_ID to persistent storage.
     */
    public void savePreferences() {
        try {
            InstanceScope iscope = new InstanceScope();
            iscope.getNode(PLUGIN_ID).flush();
        } catch (Exception e) {
            // Failures are only logged, so callers cannot tell whether the flush succeeded.
            DVTLogger.INSTANCE.logError(e);
        }
    }
}
