/*
 * Stand-in for the e base plug-in's syntax-colouring page: the highlight switches and, for each highlight element,
 * its colour, bold and italic (highlight.<element>.color / .bold / .italic), edited in an overlay of the plug-in's
 * store, with the subclass's preview below.
 */
package ro.evvono.edt.base.ui.preferences;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import ro.evvono.dvt.ui.preferences.DVTPreviewSourceViewer;
import ro.evvono.dvt.ui.preferences.OverlayPreferenceStore;
import ro.evvono.dvt.ui.preferences.OverlayPreferenceStore.OverlayKey;
import ro.evvono.edt.base.core.IEPluginConfig;

public abstract class AbstractSyntaxPage extends PreferencePage implements IWorkbenchPreferencePage {

    private static final String[] SWITCHES = { "semantic", "template_id", "x_template_id" };

    private static final String[] ELEMENTS = { "default", "openclose", "comment", "comment_task", "comment_pragma",
            "comment_hyperlink", "javadoc_tags", "keyword", "keyphrase", "preproc", "group", "semantic_constant", "unit",
            "number", "string", "hdl_path", "method", "port", "event", "replace", "template_id", "exp_literal",
            "exp_replace", "semantic_argument", "semantic_field", "semantic_types", "semantic_variable",
            "semantic_out_port", "label" };

    protected DVTPreviewSourceViewer fPreviewViewer;

    protected OverlayPreferenceStore fOverlayStore;

    private final Button[] fSwitches = new Button[SWITCHES.length];

    private org.eclipse.swt.widgets.List fElementList;

    private ColorSelector fColorSelector;

    private Button fBold;

    private Button fItalic;

    public AbstractSyntaxPage(IEPluginConfig pluginConfig) {
        setPreferenceStore(pluginConfig.getPlugin().getPreferenceStore());
        List<OverlayKey> keys = new ArrayList<>();
        for (String name : SWITCHES) {
            keys.add(new OverlayKey(OverlayPreferenceStore.BOOLEAN, "highlight." + name + ".value"));
        }
        for (String name : ELEMENTS) {
            keys.add(new OverlayKey(OverlayPreferenceStore.STRING, "highlight." + name + ".color"));
            keys.add(new OverlayKey(OverlayPreferenceStore.BOOLEAN, "highlight." + name + ".bold"));
            keys.add(new OverlayKey(OverlayPreferenceStore.BOOLEAN, "highlight." + name + ".italic"));
        }
        fOverlayStore = new OverlayPreferenceStore(getPreferenceStore(), keys.toArray(new OverlayKey[0]));
    }

    @Override
    public void init(IWorkbench workbench) {
    }

    protected abstract Control createPreviewer(Composite parent);

    private String elementKey(String suffix) {
        return "highlight." + ELEMENTS[Math.max(0, fElementList.getSelectionIndex())] + suffix;
    }

    private Button createCheck(Composite parent, String text, int span) {
        Button button = new Button(parent, SWT.CHECK);
        button.setText(text);
        button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, span, 1));
        return button;
    }

    @Override
    protected Control createContents(Composite parent) {
        fOverlayStore.load();
        fOverlayStore.start();
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        for (int i = 0; i < SWITCHES.length; i++) {
            final String key = "highlight." + SWITCHES[i] + ".value";
            final Button button = fSwitches[i] = createCheck(composite, "Enable " + SWITCHES[i].replace('_', ' ')
                    + " highlighting", 2);
            button.addSelectionListener(SelectionListener.widgetSelectedAdapter(
                    e -> fOverlayStore.setValue(key, button.getSelection())));
        }
        fElementList = new org.eclipse.swt.widgets.List(composite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
        for (String name : ELEMENTS) {
            fElementList.add(name.replace('_', ' '));
        }
        GridData listData = new GridData(SWT.FILL, SWT.FILL, true, false);
        listData.heightHint = 150;
        fElementList.setLayoutData(listData);
        fElementList.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> refresh()));
        Composite style = new Composite(composite, SWT.NONE);
        style.setLayout(new GridLayout());
        style.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
        fColorSelector = new ColorSelector(style);
        fColorSelector.addListener(
                e -> PreferenceConverter.setValue(fOverlayStore, elementKey(".color"), fColorSelector.getColorValue()));
        fBold = createCheck(style, "Bold", 1);
        fBold.addSelectionListener(SelectionListener.widgetSelectedAdapter(
                e -> fOverlayStore.setValue(elementKey(".bold"), fBold.getSelection())));
        fItalic = createCheck(style, "Italic", 1);
        fItalic.addSelectionListener(SelectionListener.widgetSelectedAdapter(
                e -> fOverlayStore.setValue(elementKey(".italic"), fItalic.getSelection())));
        Control preview = createPreviewer(composite);
        GridData previewData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        previewData.heightHint = 250;
        preview.setLayoutData(previewData);
        fElementList.select(0);
        refresh();
        return composite;
    }

    private void refresh() {
        for (int i = 0; i < SWITCHES.length; i++) {
            fSwitches[i].setSelection(fOverlayStore.getBoolean("highlight." + SWITCHES[i] + ".value"));
        }
        fColorSelector.setColorValue(PreferenceConverter.getColor(fOverlayStore, elementKey(".color")));
        fBold.setSelection(fOverlayStore.getBoolean(elementKey(".bold")));
        fItalic.setSelection(fOverlayStore.getBoolean(elementKey(".italic")));
    }

    @Override
    protected void performDefaults() {
        fOverlayStore.loadDefaults();
        refresh();
        super.performDefaults();
    }

    @Override
    public boolean performOk() {
        fOverlayStore.propagate();
        return true;
    }

    @Override
    public void dispose() {
        fOverlayStore.stop();
        super.dispose();
    }
}
