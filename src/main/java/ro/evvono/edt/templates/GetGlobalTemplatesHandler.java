/*
 * Handles a command by returning a list of exactly three objects for a template editor: the e
 * template store, a document partitioner for e source, and a preview viewer configuration. The
 * list is typed as Object, so the order in which items are added is the only thing that tells them
 * apart.
 */
package ro.evvono.edt.templates;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.FastPartitioner;

import ro.evvono.edt.base.ui.editor.EFastPartitionScanner;
import ro.evvono.edt.core.EPluginConfig;
import ro.evvono.edt.ui.preferences.EPreviewSourceViewerConfiguration;

public class GetGlobalTemplatesHandler extends AbstractHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		List<Object> result = new LinkedList<Object>();
		result.add(TemplateEditorUI.getDefault().getTemplateStore());
		// The array lists the content types the partitioner may report, and it is handed over
		// together with the e partition scanner; the default content type appears in it more than
		// once.
		result.add(new FastPartitioner(new EFastPartitionScanner(EPluginConfig.getInstance(),
				3), new String[] { IDocument.DEFAULT_CONTENT_TYPE,
				"__e_expansion", "__e_ml_comment",
				"__e_sv_ml_comment", "__e_sl_comment", "__e_string",
				IDocument.DEFAULT_CONTENT_TYPE, IDocument.DEFAULT_CONTENT_TYPE,
				"__e_sl_comment_in_expansion", "__e_string_in_code_replacement_in_expansion",
				"__e_string_in_code_section_in_expansion" }));
		result.add(new EPreviewSourceViewerConfiguration());

		return result;
	}

}
