/*
 * Builds the color preference page for e source. A read-only preview viewer shows sample code
 * loaded from a resource beside this class, colored through the same source configuration the
 * editor uses. A fixed set of semantic highlight positions is laid over that code. createPreviewer
 * configures the viewer, hands it a partitioned document and registers it for color updates from
 * the overlay store. Only after that does it add the semantic positions, because that step redraws
 * the viewer.
 */
package ro.evvono.edt.ui.preferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.editor.highlight.DVTHlUtils;
import ro.evvono.dvt.ui.editor.highlight.HighlightKind;
import ro.evvono.dvt.ui.preferences.DVTPreviewSourceViewer;
import ro.evvono.edt.base.ui.editor.ESourceViewerConfiguration;
import ro.evvono.edt.base.ui.preferences.AbstractSyntaxPage;
import ro.evvono.edt.base.ui.preferences.ESourcePreviewerUpdater;
import ro.evvono.edt.core.EDTPlugin;
import ro.evvono.edt.core.EPluginConfig;
import ro.evvono.edt.ui.editor.EDocumentSetupParticipant;

/**
 * The preference page for e editor colors
 */

public class SyntaxPage extends AbstractSyntaxPage {
	
	public SyntaxPage() {
		super(EPluginConfig.getInstance());
	}
	
	@Override
	public boolean performOk() {
		// Plugin preferences are saved first; the page's accept result is whatever the inherited
		// commit returns.
		EDTPlugin.getDefault().savePreferences();
		return super.performOk();
	}
	
	@Override
	protected Control createPreviewer(Composite parent) {
		
		// One configuration instance is used both to configure the viewer and in the color
		// registration below, so both read the same settings.
		ESourceViewerConfiguration configuration = new ESourceViewerConfiguration(EPluginConfig.getInstance(), null);
		
		fPreviewViewer = new DVTPreviewSourceViewer(parent, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		fPreviewViewer.setPreferenceStore(EDTPlugin.getDefault().getCombinedPreferenceStore());
		fPreviewViewer.configure(configuration);
		fPreviewViewer.getTextWidget().setFont(JFaceResources.getFontRegistry().get(JFaceResources.TEXT_FONT));
		// Read-only, so the sample text stays fixed and keeps matching the semantic positions
		// added later.
		fPreviewViewer.setEditable(false);
		
		// loads the e source code shown in the preview
		String content = loadPreviewContentFromFile("ColorSettingsPreviewCode.e");
		// If the resource cannot be read, content is empty and the preview shows no text, but the
		// remaining steps still run.
		IDocument document = new Document(content);
		
		// setup the document so we have partitions and stuff
		EDocumentSetupParticipant docSetup = new EDocumentSetupParticipant();
		// Partitioning is set up before the viewer receives the document, so the viewer gets a
		// document that is already partitioned.
		docSetup.setup(document);
		
		// set the document into the previewer
		fPreviewViewer.setDocument(document);
		
		// register the previewer so the colors are updated
		ESourcePreviewerUpdater.registerPreviewer(EPluginConfig.getInstance(), fPreviewViewer, configuration, fOverlayStore);
		
		// add semantic hl positions
		addAllSemanticPositions(document);

		return fPreviewViewer.getControl();
	}

	/**
	 * Reads a resource named relative to this class's package, line by line, with the platform
	 * default charset. readLine drops each line ending and one LF is appended in its place, so
	 * "a", CR, LF, "b" becomes "a", LF, "b", LF. Any non-empty result therefore ends with a
	 * newline.
	 */
	private String loadPreviewContentFromFile(String filename) {
		String line;
		StringBuilder buffer = new StringBuilder(512);
		BufferedReader reader = null;
		try {
			// getResourceAsStream returns null for a missing resource, and the reader constructor
			// then throws. The error is logged, reader stays null and an empty string is returned.
			reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(filename)));
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
				buffer.append('\n');
			}
		}
		catch (Exception e) {
			// Errors are logged, not thrown, so a failure mid-read returns the lines read so far.
			DVTLogger.INSTANCE.logError(e);
		}
		finally {
			if (reader != null) {
				try {
					reader.close();
				}
				catch (Exception e) {
					DVTLogger.INSTANCE.logError(e);
				}
			}
		}

		return buffer.toString();
	}


	
	/**
	 * Add all semantic highlight category to the document
	 * 
	 * @param document
	 */
	private void addAllSemanticPositions(IDocument document) {
		// Any exception is logged and ends the method, leaving later positions unadded and the
		// viewer not invalidated.
		try {
			// add the semantic hl category if needed
			if (!document.containsPositionCategory("SEMANTIC_HIGHLIGHT")) {
				document.addPositionCategory("SEMANTIC_HIGHLIGHT");
			} else {
				// Removing and re-adding the category drops any positions already in it, so a
				// repeated call starts from an empty category instead of adding to it.
				document.removePositionCategory("SEMANTIC_HIGHLIGHT");
				document.addPositionCategory("SEMANTIC_HIGHLIGHT");
			}

			// add the semantic positions to the document
			Map<Integer, Position> position = new HashMap<Integer, Position>();
			// Each call pairs a fixed number with a highlight kind and collects the result into
			// the map. None of the numbers is derived from the loaded text, so a change to the
			// preview resource is not reflected here.
			DVTHlUtils.addPosition(document, 11, HighlightKind.CONSTANT, position);
			DVTHlUtils.addPosition(document, 34, HighlightKind.CONSTANT, position);
			DVTHlUtils.addPosition(document, 53, HighlightKind.CONSTANT, position);
			DVTHlUtils.addPosition(document, 120, HighlightKind.TYPE, position);
			DVTHlUtils.addPosition(document, 133, HighlightKind.FIELD, position);
			DVTHlUtils.addPosition(document, 141, HighlightKind.TYPE, position);
			DVTHlUtils.addPosition(document, 149, HighlightKind.METHOD, position);
			DVTHlUtils.addPosition(document, 178, HighlightKind.FIELD, position);
			DVTHlUtils.addPosition(document, 394, HighlightKind.TYPE, position);
			DVTHlUtils.addPosition(document, 414, HighlightKind.CONSTANT, position);
			DVTHlUtils.addPosition(document, 431, HighlightKind.TYPE, position);
			DVTHlUtils.addPosition(document, 447, HighlightKind.EVENT, position);
			DVTHlUtils.addPosition(document, 460, HighlightKind.FIELD, position);
			DVTHlUtils.addPosition(document, 469, HighlightKind.TYPE, position);
			DVTHlUtils.addPosition(document, 481, HighlightKind.PORT, position);
			DVTHlUtils.addPosition(document, 515, HighlightKind.TYPE, position);
			DVTHlUtils.addPosition(document, 539, HighlightKind.OUT_PORT, position);
			DVTHlUtils.addPosition(document, 569, HighlightKind.TYPE, position);
			DVTHlUtils.addPosition(document, 695, HighlightKind.METHOD, position);
			DVTHlUtils.addPosition(document, 704, HighlightKind.ARGUMENT, position);
			DVTHlUtils.addPosition(document, 724, HighlightKind.TYPE, position);
			DVTHlUtils.addPosition(document, 781, HighlightKind.FIELD, position);
			DVTHlUtils.addPosition(document, 790, HighlightKind.ARGUMENT, position);
			DVTHlUtils.addPosition(document, 817, HighlightKind.OUT_PORT, position);
			DVTHlUtils.addPosition(document, 842, HighlightKind.PORT, position);
			DVTHlUtils.addPosition(document, 867, HighlightKind.VARIABLE, position);
			DVTHlUtils.addPosition(document, 907, HighlightKind.LABEL, position);
			DVTHlUtils.addPosition(document, 918, HighlightKind.EVENT, position);
			DVTHlUtils.addPosition(document, 949, HighlightKind.CONSTANT, position);

			DVTHlUtils.addPositionsToDocument(document, position.values());

			// compute semantic
			DVTHlUtils.notifyListeners(document, null);

			// Makes the viewer recompute its text presentation so the new positions show. This
			// needs fPreviewViewer already set, which is why createPreviewer calls this method
			// last.
			fPreviewViewer.invalidateTextPresentation();
		}
		catch (Exception e) {
			DVTLogger.INSTANCE.logError(e);
		}

	}
	
}
