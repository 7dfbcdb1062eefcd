/*
 * Stand-in for the DVT platform's code-formatter preference page: the format.* options the language's CFPreferences
 * offers, saved to the page's store, above a preview of the language's sample code.
 */
package ro.evvono.dvt.ui.editor.formatter.preferences;

import org.eclipse.core.filebuffers.IDocumentSetupParticipant;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import ro.evvono.dvt.ui.editor.DVTSourceViewerConfiguration;

public abstract class CFPreferencesPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    protected CFPreferences fPreferences;

    public CFPreferencesPage() {
        super(GRID);
    }

    protected abstract DVTSourceViewerConfiguration createPreviewSourceViewerconfiguration();

    protected abstract IDocumentSetupParticipant createPreviewDocumentSetupParticipant();

    @Override
    public void init(IWorkbench workbench) {
    }

    private void bool(String key, String label) {
        addField(new BooleanFieldEditor(key, label, getFieldEditorParent()));
    }

    private void number(String key, String label) {
        addField(new IntegerFieldEditor(key, label, getFieldEditorParent()));
    }

    private void text(String key, String label) {
        addField(new StringFieldEditor(key, label, getFieldEditorParent()));
    }

    @Override
    protected void createFieldEditors() {
        bool("format.whitespace.trim_end_of_line", "Trim whitespace at the end of lines");
        bool("format.whitespace.trim_whitespace_line", "Trim lines holding only whitespace");
        bool("format.whitespace.compact_consecutive_empty_lines", "Compact consecutive empty lines");
        number("format.whitespace.maximum_nof_consecutive_empty_lines", "Most consecutive empty lines");
        if (fPreferences.hasAddWhitespaceOptions()) {
            text("format.whitespace.add_after", "Add a space after");
            text("format.whitespace.add_before", "Add a space before");
        }
        number("format.indent.begin", "Indentation levels of a block");
        if (fPreferences.hasElseOptions()) {
            number("format.indent.else", "Indentation levels of else");
        }
        if (fPreferences.hasParametersOptions()) {
            number("format.indent.params", "Indentation levels of parameters");
        }
        if (fPreferences.hasPreprocessingOptions()) {
            number("format.indent.preproc", "Indentation levels of preprocessing");
        }
        bool("format.indent.preserve_sl_comment_column_zero", "Keep line comments in column 0");
        if (fPreferences.hasIndentMLCommentsOptions()) {
            bool("format.indent.multiline_comments", "Indent multi-line comments");
        }
        bool("format.line_wrap", "Wrap long lines");
        number("format.line_wrap.threshold", "Line width");
        bool("format.vertical_align", "Align vertically");
        text("format.vertical_align.tokens", "Tokens to align (comma separated)");
        if (fPreferences.hasVParenOptions()) {
            bool("format.vertical_align.paren", "Align in parentheses");
        }
        if (fPreferences.hasVCurlyOptions()) {
            bool("format.vertical_align.curly", "Align in braces");
        }
        bool("format.external", "Format with an external command");
        text("format.external.command", "External command (%f: the file)");
    }

    @Override
    protected Control createContents(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        super.createContents(composite);
        SourceViewer preview = new SourceViewer(composite, null, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        preview.configure(createPreviewSourceViewerconfiguration());
        preview.setEditable(false);
        preview.getTextWidget().setFont(JFaceResources.getTextFont());
        IDocument document = new Document(fPreferences.getPreviewText());
        createPreviewDocumentSetupParticipant().setup(document);
        preview.setDocument(document);
        GridData previewData = new GridData(SWT.FILL, SWT.FILL, true, true);
        previewData.heightHint = 200;
        preview.getControl().setLayoutData(previewData);
        return composite;
    }
}
