/*
 * Test and debugging helper for the e plugin: a singleton that holds the EDT preference store,
 * plus static shortcuts that reach the reflection model, the e model and workbench editors for a
 * given project. Label text and images for the compile-order, types, type-hierarchy and layers
 * views come from one cached label provider per view. Each provider is created on first use with
 * the plugin config and kept in a public static field. The rename helpers pass the e plugin config
 * to the inherited rename routines.
 */
package ro.evvono.edt.test;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

import ro.evvono.dvt.model.IDVTProject;
import ro.evvono.dvt.test.ForTestingOrDebuggingOnly;
import ro.evvono.dvt.test.ProductSafe;
import ro.evvono.dvt.ui.editor.DVTEditor;
import ro.evvono.dvt.ui.refactor.rename.DVTRenameRefactorInfo;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfProject;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.util.RfUtils;
import ro.evvono.edt.base.model.reflection.views.CompileOrderViewLabelProvider;
import ro.evvono.edt.base.model.reflection.views.ELayersViewLabelProvider;
import ro.evvono.edt.base.model.reflection.views.THViewLabelProvider;
import ro.evvono.edt.base.model.reflection.views.TypesViewLabelProvider;
import ro.evvono.edt.base.test.AbstractTestHelper;
import ro.evvono.edt.base.ui.editor.hyperlink.RfNamedElementActionHyperlink;
import ro.evvono.edt.core.EDTPlugin;
import ro.evvono.edt.core.EPluginConfig;
import ro.evvono.edt.model.EModelManager;
import ro.evvono.edt.model.reflection.RfManager;

@ForTestingOrDebuggingOnly
public class TestHelper extends AbstractTestHelper{

	
	/**
	 * Built when the class loads, so the EDT plugin must already be available the first time this
	 * class is used.
	 */
	private final static TestHelper INSTANCE = new TestHelper();
	/**
	 * Cached label providers, one per view. Each stays null until its getter first builds it, and
	 * because the fields are public they can also be replaced or reset from outside.
	 */
	public static CompileOrderViewLabelProvider wrp6;
	public static TypesViewLabelProvider wrp2; //componenta de U.I
	public static THViewLabelProvider wrp4;
	public static ELayersViewLabelProvider wrp5;

	private TestHelper(){
		this.fPreferenceStore = EDTPlugin.getDefault().getPreferenceStore();
	}
	
	@ProductSafe
	public static TestHelper getInstance() {
		return INSTANCE;
	}

	
	/**
	 * @return the loadOrderViewProvider
	 */
	static CompileOrderViewLabelProvider getLoadOrderViewProvider() {
		if (wrp6 == null) {
			wrp6 = new CompileOrderViewLabelProvider(EPluginConfig.getInstance());
		}
		return wrp6;
	}
	
	public static String getLoadOrderName (Object wrapper){
		return getLoadOrderViewProvider( ).getText( wrapper );
	}
	
	/*
	 * Cauta structul <structName> in proiectul <projectName>.
	 * Daca exista, deschide fereastra de editare pentru acesta.
	 */
	public static String openEditorForStructName ( String projectName, String structName ){
		final IWorkspaceRoot root = ResourcesPlugin.getWorkspace( ).getRoot( );
		final IProject project = root.getProject( projectName );
		final RfProject rfProject = RfManager.getInstance().getRfProject( project );
		// The struct name is passed to getStructsWithPrefix together with the value 1. Only the
		// first candidate is opened, so when several structs match, the rest are ignored.
		final List <RfStruct> candidates =rfProject.getStructsWithPrefix ( 1, structName ); 
		// When nothing matches, the method returns an empty string rather than null, and it does
		// the same below when no open action can be made.
		if (candidates == null || candidates.isEmpty( ) ) return "";
		final RfNamedElement element = candidates.get ( 0 );
		//acum trb executat actiunea de open !!!
		final RfNamedElementActionHyperlink actionHyperlink = RfUtils.createOpenAction ( 
				EPluginConfig.getInstance(), 		//pluginConfig
				element, 
				project, 						//proiectul in scopul caruia se evalueaza elementul
				null 							//compilation unit !!!
		);
		if ( actionHyperlink == null ) return "";	//cazul in care nu exista sursa pt struct respectiv !!!
		actionHyperlink.open( );
		// The result is the title of whichever editor is active after open() returns, read through
		// the active workbench window and page.
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor( ).getTitle( );
	}
	
	
	public static void executeRefactoringRename ( DVTEditor editor ){
		// Passes the e plugin config to the inherited overload; doRenameRefactorE below does the
		// same.
		executeRefactoringRename ( EPluginConfig.getInstance(), editor );
	}
	
	public static Object doRenameRefactorE ( DVTRenameRefactorInfo info ){
		return doRenameRefactorE ( EPluginConfig.getInstance(), info );
	}
	
	static TypesViewLabelProvider getUIRfTypesTreeViewProvider (){
		if ( wrp2 == null ){
			wrp2 = new TypesViewLabelProvider( EPluginConfig.getInstance() );
		}
		return wrp2;
	}
	
	/**
	 * Unlike the other view helpers these two are instance methods, but they still read the same
	 * static cached provider.
	 */
	public String getTypesText( Object wrapper ) {
		return getUIRfTypesTreeViewProvider( ).getText( wrapper );
	}
	
	public Image getTypesImage( Object wrapper ) {
		return getUIRfTypesTreeViewProvider( ).getImage( wrapper );
	}
	
	static THViewLabelProvider getRfTypeHierarchyViewProvider ( ){
		if ( wrp4 == null ){
			wrp4 = new THViewLabelProvider ( EPluginConfig.getInstance() );
		}
		return wrp4;
	}
	
	public static String getTypeHierarchyText( Object wrapper ) {
		return getRfTypeHierarchyViewProvider( ).getText( wrapper );
	}
	
	public static Image getTypeHierarchyImage( Object wrapper ) {
		return getRfTypeHierarchyViewProvider( ).getImage( wrapper );
	}
	
	static ELayersViewLabelProvider getLayersTableViewProvider ( ){
		if ( wrp5 == null ){
			wrp5 = new ELayersViewLabelProvider( EPluginConfig.getInstance() );
		}
		return wrp5;
	}
	
	public static String getLayersName( Object wrapper ){
		// Layers table columns used here are 0 for getLayersName, 1 for getLayersStruct, 3 for
		// getLayersPack, 4 for getLayersFileName and 5 for getLayersLine; none of these helpers
		// reads column 2.
		return getLayersTableViewProvider( ).getColumnText( wrapper, 0 );
	}
	
	public static String getLayersStruct ( Object wrapper ){
		return getLayersTableViewProvider( ).getColumnText( wrapper, 1 );
	}

	public static String getLayersPack( Object wrapper ){
		return getLayersTableViewProvider( ).getColumnText( wrapper, 3 );
	}
	
	public static String getLayersFileName( Object wrapper ){
		return getLayersTableViewProvider( ).getColumnText( wrapper, 4 );
	}
	
	public static int getLayersLine( Object wrapper ){
		// The column text is parsed as an int, so a blank or non-numeric cell throws
		// NumberFormatException.
		return Integer.parseInt( getLayersTableViewProvider( ).getColumnText( wrapper, 5 ) );
	}
	
	public static IDVTProject getEProject( IProject iProject ){
		return EModelManager.getInstance().getEModel().getEProject( iProject );
	}
	
	public static IPreferenceStore getPreferenceStore( ){
		// Returns the store the private constructor read when the eager singleton was created.
		return getInstance().fPreferenceStore;
	}
	
	public static long getLastFullBuildDuration ( IProject project ){
		return RfManager.getInstance().getRfProject( project ).getLastFullBuildDuration();
	}
	
	public static void cleanProject ( IProject project ){
		RfManager.getInstance().getRfProject( project ).clean();
	}

	@Override
	public IEPluginConfig getPluginConfig() {
		return EPluginConfig.getInstance();
	}
	
	
}
