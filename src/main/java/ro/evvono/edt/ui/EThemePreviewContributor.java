/*
 * Supplies the e language panel of a theme preferences page: a read-only source viewer that shows
 * a bundled sample file, colored by the plugin's normal highlighting plus a fixed set of semantic
 * highlight ranges. The constructor builds an overlay preference store over the combined store,
 * keyed by the highlight settings listed in createOverlayStoreKeys, then loads and starts it.
 * createLanguagePreviewer configures the viewer, loads the sample text and registers the viewer
 * with ESourcePreviewerUpdater against that overlay store. It then adds the semantic ranges.
 * getPreviewControl and updateBackground depend on that method having run first.
 */
package ro.evvono.edt.ui;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.editor.highlight.DVTHlUtils;
import ro.evvono.dvt.ui.editor.highlight.HighlightKind;
import ro.evvono.dvt.ui.preferences.DVTPreviewSourceViewer;
import ro.evvono.dvt.ui.preferences.OverlayPreferenceStore;
import ro.evvono.dvt.ui.preferences.OverlayPreferenceStore.OverlayKey;
import ro.evvono.dvt.ui.preferences.theme.IThemePreviewContributor;
import ro.evvono.dvt.ui.utils.DVTColorUtil;
import ro.evvono.edt.base.ui.editor.ESourceViewerConfiguration;
import ro.evvono.edt.base.ui.preferences.ESourcePreviewerUpdater;
import ro.evvono.edt.core.EDTPlugin;
import ro.evvono.edt.core.EPluginConfig;
import ro.evvono.edt.ui.editor.EDocumentSetupParticipant;

public class EThemePreviewContributor implements IThemePreviewContributor {
	
	/**
	 * Created only in createLanguagePreviewer; null until then, which updateBackground checks for.
	 */
	private DVTPreviewSourceViewer fPreviewViewer;
	private IPreferenceStore fPluginStore;
	/**
	 * Handed out through getOverlayPreferenceStore and also passed to ESourcePreviewerUpdater, so
	 * the preview and the theme page share one store.
	 */
	private OverlayPreferenceStore fOverlayStore;
	private Control previewControl;
	
	/**
	 * Builds both stores when the contributor is created, before any widget exists, so
	 * getOverlayPreferenceStore and getPluginPreferenceStore are usable even if no previewer is
	 * ever built.
	 */
	public EThemePreviewContributor() {
		fPluginStore = EDTPlugin.getDefault().getPreferenceStore();
		fOverlayStore = new OverlayPreferenceStore(
				EDTPlugin.getDefault().getCombinedPreferenceStore(),
				createOverlayStoreKeys());
		// load is called before start, in that order, on the freshly built store.
		fOverlayStore.load();
		fOverlayStore.start();
	}

	@Override
	public Control createLanguagePreviewer(Composite parent) {
		// The second constructor argument is passed as null here.
		ESourceViewerConfiguration configuration = new ESourceViewerConfiguration(EPluginConfig.getInstance(), null);
		fPreviewViewer = new DVTPreviewSourceViewer(parent, SWT.BORDER | SWT.V_SCROLL);
		fPreviewViewer.setPreferenceStore(EDTPlugin.getDefault().getCombinedPreferenceStore());
		fPreviewViewer.configure(configuration);
		fPreviewViewer.getTextWidget().setFont(
				JFaceResources.getFontRegistry().get(JFaceResources.TEXT_FONT));
		fPreviewViewer.setEditable(false);
		// The semantic offsets in addAllSemanticPositions count characters in this text, so
		// editing the sample file shifts every highlighted range.
		String content = loadPreviewContentFromFile("ColorSettingsPreviewCode.e");
		IDocument document = new Document(content);
		EDocumentSetupParticipant docSetup = new EDocumentSetupParticipant();
		// The partitioning setup has to be done on the document before it is handed to the viewer,
		// so the viewer sees it already set up.
		docSetup.setup(document);
		fPreviewViewer.setDocument(document);
		
		// register the previewer so it is updated when the preference store changes
		ESourcePreviewerUpdater.registerPreviewer(EPluginConfig.getInstance(),fPreviewViewer, configuration, fOverlayStore);
		
		// Must follow setDocument, because addAllSemanticPositions ends by calling
		// invalidateTextPresentation on fPreviewViewer.
		addAllSemanticPositions(document);
		previewControl = fPreviewViewer.getControl();
		return previewControl;
	}
	
	/**
	 * Create the overlay preference keys.
	 * 
	 * @return the overlay preference keys.
	 */
	private OverlayKey[] createOverlayStoreKeys() {
		ArrayList<OverlayKey> overlayKeys = new ArrayList<OverlayKey>();
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.BOOLEAN,
				"highlight.semantic.value"));
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.BOOLEAN,
				"highlight.template_id.value"));
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.BOOLEAN,
				"highlight.x_template_id.value"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.default.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.openclose.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.comment.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.comment_task.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.comment_pragma.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.comment_hyperlink.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.javadoc_tags.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.keyword.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.keyphrase.color"));
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.preproc.color"));
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.group.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.semantic_constant.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.unit.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.number.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.string.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.hdl_path.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.method.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.port.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.event.color"));

		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.replace.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.template_id.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.exp_literal.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.exp_replace.color"));
		
		/* SEMANTIC HIGHLIGHTING */
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.semantic_argument.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.semantic_field.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.semantic_types.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.semantic_variable.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.semantic_out_port.color"));
		
		overlayKeys.add(new OverlayKey(OverlayPreferenceStore.STRING,
				"highlight.label.color"));
		
		// Copies the list into an array of exactly its size for the OverlayPreferenceStore
		// constructor.
		OverlayKey[] keys = new OverlayKey[overlayKeys.size()];
		overlayKeys.toArray(keys);
		
		return keys;
	}
	
	/**
	 * Reads the resource named relative to this class's package and returns its text. If the
	 * resource is missing or reading fails, the error is logged and whatever was read so far is
	 * returned; for a missing resource that is the empty string.
	 */
	private String loadPreviewContentFromFile(final String filename) {
		StringBuilder buffer = new StringBuilder(512);
		BufferedReader reader = null;
		try {
			// getResourceAsStream returns null for a missing resource, and InputStreamReader then
			// throws NullPointerException, which the catch below logs instead of propagating. No
			// charset is given, so the platform default is used.
			reader = new BufferedReader(new InputStreamReader(
					getClass().getResourceAsStream(filename)));
			String line;
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
				// Every line is ended with a single LF whatever the file used, so offsets count
				// one character per line break; for example "a\r\nb" becomes "a\nb\n", four
				// characters.
				buffer.append("\n"); //$NON-NLS-1$
			}
			
		} catch (Exception e) {
			DVTLogger.INSTANCE.logError(e);
		} finally {
			// reader stays null if construction failed, so there is nothing to close in that case.
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					DVTLogger.INSTANCE.logError(e);
				}
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Puts a fixed set of semantic highlight ranges into the document at hand-chosen character
	 * offsets into the sample text, then makes the viewer redraw. Any failure, such as an offset
	 * that is no longer valid, is logged and the preview simply shows no semantic colors.
	 */
	private void addAllSemanticPositions(IDocument document) {
		try {
			if (!document.containsPositionCategory("SEMANTIC_HIGHLIGHT")) {
				document.addPositionCategory("SEMANTIC_HIGHLIGHT");
			} else {
				document.removePositionCategory("SEMANTIC_HIGHLIGHT");
				document.addPositionCategory("SEMANTIC_HIGHLIGHT");
			}
			// Filled by the DVTHlUtils.addPosition calls below, then added to the document in one
			// step.
			Map<Integer, Position> positions = new HashMap<Integer, Position>();
			DVTHlUtils.addPosition(document, 11, HighlightKind.CONSTANT, positions);
			DVTHlUtils.addPosition(document, 34, HighlightKind.CONSTANT, positions);
			DVTHlUtils.addPosition(document, 53, HighlightKind.CONSTANT, positions);
			DVTHlUtils.addPosition(document, 120, HighlightKind.TYPE, positions);
			DVTHlUtils.addPosition(document, 133, HighlightKind.FIELD, positions);
			DVTHlUtils.addPosition(document, 141, HighlightKind.TYPE, positions);
			DVTHlUtils.addPosition(document, 149, HighlightKind.METHOD, positions);
			DVTHlUtils.addPosition(document, 178, HighlightKind.FIELD, positions);
			DVTHlUtils.addPosition(document, 394, HighlightKind.TYPE, positions);
			DVTHlUtils.addPosition(document, 414, HighlightKind.CONSTANT, positions);
			DVTHlUtils.addPosition(document, 431, HighlightKind.TYPE, positions);
			DVTHlUtils.addPosition(document, 447, HighlightKind.EVENT, positions);
			DVTHlUtils.addPosition(document, 460, HighlightKind.FIELD, positions);
			DVTHlUtils.addPosition(document, 469, HighlightKind.TYPE, positions);
			DVTHlUtils.addPosition(document, 481, HighlightKind.PORT, positions);
			DVTHlUtils.addPosition(document, 515, HighlightKind.TYPE, positions);
			DVTHlUtils.addPosition(document, 539, HighlightKind.OUT_PORT, positions);
			DVTHlUtils.addPosition(document, 569, HighlightKind.TYPE, positions);
			DVTHlUtils.addPosition(document, 695, HighlightKind.METHOD, positions);
			DVTHlUtils.addPosition(document, 704, HighlightKind.ARGUMENT, positions);
			DVTHlUtils.addPosition(document, 724, HighlightKind.TYPE, positions);
			DVTHlUtils.addPosition(document, 781, HighlightKind.FIELD, positions);
			DVTHlUtils.addPosition(document, 790, HighlightKind.ARGUMENT, positions);
			DVTHlUtils.addPosition(document, 817, HighlightKind.OUT_PORT, positions);
			DVTHlUtils.addPosition(document, 842, HighlightKind.PORT, positions);
			DVTHlUtils.addPosition(document, 867, HighlightKind.VARIABLE, positions);
			DVTHlUtils.addPosition(document, 907, HighlightKind.LABEL, positions);
			DVTHlUtils.addPosition(document, 918, HighlightKind.EVENT, positions);
			DVTHlUtils.addPosition(document, 949, HighlightKind.CONSTANT, positions);
			// Only the collected values are added to the document; the Integer keys are not.
			DVTHlUtils.addPositionsToDocument(document, positions.values());
			// Listeners are notified after the positions are in the document, so they see the
			// complete set.
			DVTHlUtils.notifyListeners(document, null);
			// force the previewer to update
			fPreviewViewer.invalidateTextPresentation();
		} catch (Exception e) {
			DVTLogger.INSTANCE.logError(e);
		}
	}
	
	@Override
	public String getLanguage() {
		return "e Language";
	}
	
	@Override
	public OverlayPreferenceStore getOverlayPreferenceStore() {
		return fOverlayStore;
	}
	
	@Override
	public IPreferenceStore getPluginPreferenceStore() {
		return fPluginStore;
	}
	
	@Override
	public String getPluginId() {
		return "ro.evvono.edt";
	}

	/**
	 * The only work done on cancel is asking the e style to update its tokens; neither store is
	 * touched here.
	 */
	@Override
	public void cancelPreview() {
		EPluginConfig.getInstance().getEStyle().updateTokens();
	}

	@Override
	public Integer getPreviewOrderId() {
		// A fixed ordering value reported to the theme page.
		return 2;
	}
	
	@Override
	public void updateBackground(Color color) {
		// Both guards cover calls made before createLanguagePreviewer has built the viewer and its
		// text widget.
		if(fPreviewViewer == null){ return; }
		if(fPreviewViewer.getTextWidget() == null){ return; }		
		DVTColorUtil.INSTANCE.setBackground(fPreviewViewer.getTextWidget(), color, true);
	}
	
	@Override
	public Control getPreviewControl() {
		return previewControl;
	}
}
