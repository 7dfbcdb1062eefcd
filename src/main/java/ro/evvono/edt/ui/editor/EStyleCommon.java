package ro.evvono.edt.ui.editor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import ro.evvono.dvt.ui.utils.DVTColorUtil;
import ro.evvono.edt.base.ui.editor.IEStyle;

/**
 * This class holds information regarding the applied styles in the text encountered in source files.
 */
public abstract class EStyleCommon implements IEStyle {
	/**
	 * Each target has a one-to-one association with a token.
	 */
	protected final HashMap<String, Token> fTokenMap = new HashMap<String, Token>();

	/** Keep track if semantic highlighting is enabled so we don't need to ask the pref store all the time. */
	protected Boolean fSemanticHighlight = null;
	/** Keep track if template identifier highlighting is enabled so we don't need to ask the pref store all the time. */
	protected Boolean fTemplateIdentifierHighlight = null;
	/** Keep track if x template identifier highlighting is enabled so we don't need to ask the pref store all the time. */
	protected Boolean fXTemplateIdentifierHighlight = null;
	/**
	 * The owner plugin.
	 */
	protected AbstractUIPlugin fPlugin;
	/**
	 * The listener we are registered with.
	 */
	protected HighlightPreferenceListener fPreferenceListener = new HighlightPreferenceListener();
	/**
	 * The preference store we listen to.
	 */
	protected IPreferenceStore fStore;

	/**
	 * Class which notifies the {@link EStyleCommon} of any changes to
	 * styling preferences.
	 */
	private class HighlightPreferenceListener implements IPropertyChangeListener {
		/**
		 * Repeats the style change event. Only highlight preferences matter.
		 */
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			// We only consider preferences pertaining to our highlighting
			// preferences, all prefixed with 'highlight'.
			if (!event.getProperty().startsWith("highlight")) { //$NON-NLS-1$
				return;
			}
			// Passes a fresh event carrying the same source, property and values.
			EStyleCommon.this.adaptToPreferenceChange(new PropertyChangeEvent(event.getSource(), event.getProperty(),
					event.getOldValue(), event.getNewValue()));
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param plugin
	 */
	protected EStyleCommon(AbstractUIPlugin plugin) {
		// The object registers as a store listener when created. Only dispose removes it.
		this.fPlugin = plugin;

		this.fStore = this.fPlugin.getPreferenceStore();
		this.fStore.addPropertyChangeListener(this.fPreferenceListener);
	}

	/**
	 * After this call the cached highlight flags no longer follow the preference store.
	 */
	@Override
	public void dispose() {
		this.fStore.removePropertyChangeListener(this.fPreferenceListener);
		this.fPreferenceListener = null;
	}

	/**
	 * Gets whether semantic highlighting is enabled.
	 * 
	 * @return whether semantic highlighting is enabled
	 */
	public boolean isSemanticHighlightEnabled() {
		// A null cache means not read yet. After the first read it is kept current by
		// adaptToPreferenceChange.
		if (this.fSemanticHighlight != null) {
			return this.fSemanticHighlight;
		}

		this.fSemanticHighlight = this.fStore.getBoolean("highlight.semantic.value"); //$NON-NLS-1$
		return this.fSemanticHighlight;
	}

	/**
	 * Gets whether template identifier highlighting is enabled.
	 * 
	 * @return whether template identifier highlighting is enabled
	 */
	public boolean isTemplateIdentifierHighlightEnabled() {
		if (this.fTemplateIdentifierHighlight != null) {
			return this.fTemplateIdentifierHighlight;
		}

		this.fTemplateIdentifierHighlight = this.fStore.getBoolean("highlight.template_id.value"); //$NON-NLS-1$
		return this.fTemplateIdentifierHighlight;
	}

	/**
	 * Gets whether x template identifier highlighting is enabled.
	 * 
	 * @return whether x template identifier highlighting is enabled
	 */
	public boolean isXTemplateIdentifierHighlightEnabled() {
		if (this.fXTemplateIdentifierHighlight != null) {
			return this.fXTemplateIdentifierHighlight;
		}

		this.fXTemplateIdentifierHighlight = this.fStore.getBoolean("highlight.x_template_id.value"); //$NON-NLS-1$
		return this.fXTemplateIdentifierHighlight;
	}

	/**
	 * Rebuilds every cached token's attribute from the store. Setting data on the existing Token
	 * keeps references held elsewhere valid.
	 */
	@Override
	public void updateTokens() {
		Iterator<Map.Entry<String, Token>> it;
		String target;

		it = this.fTokenMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Token> pair = it.next();
			target = pair.getKey();
			pair.getValue().setData(new TextAttribute(
					DVTColorUtil.INSTANCE.getColor(PreferenceConverter.getColor(this.fStore, target + ".color")), //$NON-NLS-1$
					null,
					(this.fStore.getBoolean(target + ".bold") ? SWT.BOLD : SWT.NORMAL) | //$NON-NLS-1$
							(this.fStore.getBoolean(target + ".italic") ? SWT.ITALIC : SWT.NORMAL) | //$NON-NLS-1$
							(target.contains("highlight.comment_hyperlink") ? TextAttribute.UNDERLINE : SWT.NORMAL))); //$NON-NLS-1$
		}
	}

	/**
	 * Reflects preferences changes to the already allocated
	 * <code>Token</code>s and thus updates the presentation of assigned
	 * <code>IToken</code>s.
	 * 
	 * @param event
	 */

	public void adaptToPreferenceChange(PropertyChangeEvent event) {
		// The preference key is the target plus a suffix. T.color updates the token for T. Targets
		// not yet in the map are ignored, because getToken reads current values when it creates
		// them.
		final String p = event.getProperty();
		if (p.endsWith(".color")) //$NON-NLS-1$
		{
			adaptColorChange(this.fTokenMap.get(p.substring(0, p.length() - ".color".length())), event); //$NON-NLS-1$
		} else if (p.endsWith(".bold")) //$NON-NLS-1$
		{
			adaptToStyleChange(this.fTokenMap.get(p.substring(0, p.length() - ".bold".length())), event, SWT.BOLD); //$NON-NLS-1$
		} else if (p.endsWith(".italic")) //$NON-NLS-1$
		{
			adaptToStyleChange(this.fTokenMap.get(p.substring(0, p.length() - ".italic".length())), event, SWT.ITALIC); //$NON-NLS-1$
		} else if (p.endsWith(".semantic.value")) //$NON-NLS-1$
		{
			boolean eventValue = false;
			final Object value = event.getNewValue();
			// The new value may be a Boolean or its string form. Anything else, including null,
			// counts as false.
			if (value instanceof Boolean)// the preference value may arrive
										// as a Boolean or as a String
			{
				eventValue = ((Boolean) value).booleanValue();
			} else if ("true".equals(value)) //$NON-NLS-1$
			{
				eventValue = true;
			}
			this.fSemanticHighlight = eventValue;
		} else if (p.endsWith(".x_template_id.value")) //$NON-NLS-1$
		{
			boolean eventValue = false;
			final Object value = event.getNewValue();
			if (value instanceof Boolean)// the preference value may arrive
										// as a Boolean or as a String
			{
				eventValue = ((Boolean) value).booleanValue();
			} else if ("true".equals(value)) //$NON-NLS-1$
			{
				eventValue = true;
			}
			this.fXTemplateIdentifierHighlight = eventValue;
		} else if (p.endsWith(".template_id.value")) //$NON-NLS-1$
		{
			boolean eventValue = false;
			final Object value = event.getNewValue();
			if (value instanceof Boolean)// the preference value may arrive
										// as a Boolean or as a String
			{
				eventValue = ((Boolean) value).booleanValue();
			} else if ("true".equals(value)) //$NON-NLS-1$
			{
				eventValue = true;
			}
			this.fTemplateIdentifierHighlight = eventValue;
		}
	}

	/**
	 * Updates the color of an already issued token.
	 * 
	 * @param token
	 * @param event
	 */
	private void adaptColorChange(Token token, PropertyChangeEvent event) {
		// The token does not exist yet, so there is nothing to update.
		if (token == null) {
			return;
		}

		RGB rgb = null;
		final Object value = event.getNewValue();
		// Values that are neither RGB nor String leave the token unchanged.
		if (value instanceof RGB) {
			rgb = (RGB) value;
		} else if (value instanceof String) {
			rgb = StringConverter.asRGB((String) value);
		}

		if (rgb != null) {
			final Object data = token.getData();
			if (data instanceof TextAttribute) {
				final TextAttribute oldAttr = (TextAttribute) data;
				// Only the foreground changes. The old background and style are kept.
				token.setData(
						new TextAttribute(DVTColorUtil.INSTANCE.getColor(rgb), oldAttr.getBackground(), oldAttr.getStyle()));
			}
		}
	}

	/**
	 * Updates the style of an already issued token.
	 * 
	 * @param token
	 * @param event
	 * @param styleAttribute
	 */
	private void adaptToStyleChange(Token token, PropertyChangeEvent event, int styleAttribute) {
		if (token == null) {
			return;
		}

		boolean eventValue = false; // default is false , fits "remove style"

		final Object value = event.getNewValue();
		if (value instanceof Boolean) {
			eventValue = ((Boolean) value).booleanValue();
		} else if (IPreferenceStore.TRUE.equals(value)) {
			eventValue = true;
		}

		final Object data = token.getData();
		if (data instanceof TextAttribute) {
			final TextAttribute oldAttr = (TextAttribute) data;
			// A new attribute is built only when the bit actually changes. Clearing ITALIC from
			// BOLD|ITALIC leaves BOLD, and other style bits stay as they were.
			final boolean activeValue = (oldAttr.getStyle() & styleAttribute) == styleAttribute;
			if (activeValue != eventValue) {
				token.setData(new TextAttribute(oldAttr.getForeground(), oldAttr.getBackground(),
						eventValue ? (oldAttr.getStyle() | styleAttribute) : (oldAttr.getStyle() & (~styleAttribute))));
			}
		}
	}
}
