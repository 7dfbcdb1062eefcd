package ro.evvono.edt.ui.editor;

import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.swt.SWT;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import ro.evvono.dvt.ui.utils.DVTColorUtil;
import ro.evvono.edt.core.EDTPlugin;

/**
 * This class holds information regarding the applied styles in the text encountered in files.
 */
public class EStyle extends EStyleCommon {
	/**
	 * The singleton.
	 */
	private static volatile EStyle fInstance;

	/**
	 * Used to sync creation of instances.
	 */
	private static final Object fSyncInstance = new Object();

	/**
	 * Double-checked lazy creation. The volatile field ensures other threads see a fully built
	 * instance.
	 */
	public static EStyle getInstance() {
		if (fInstance == null) {
			synchronized (fSyncInstance) {
				if (fInstance == null) {
					fInstance = new EStyle(EDTPlugin.getDefault());
				}
			}
		}
		return fInstance;
	}

	/**
	 * Constructor.
	 * 
	 * @param plugin
	 */
	public EStyle(AbstractUIPlugin plugin) {
		super(plugin);
	}

	/**
	 * Tokens are created once per target and then shared. Later preference changes update the same
	 * Token objects in place.
	 */
	@Override
	public IToken getToken(String target) {
		// Check if the token was already created before.
		Token res = fTokenMap.get(target);
		if (res != null) {
			return res;
		}

		// Create and add the token in the cache.
		res = new Token(new TextAttribute(DVTColorUtil.INSTANCE.getColor(PreferenceConverter.getColor(fStore, target + ".color"))//$NON-NLS-1$
				, null, (fStore.getBoolean(target + ".bold") ? SWT.BOLD : SWT.NORMAL) //$NON-NLS-1$
						| (fStore.getBoolean(target + ".italic") ? SWT.ITALIC : SWT.NORMAL) //$NON-NLS-1$
						| (target.contains("highlight.comment_hyperlink") ? TextAttribute.UNDERLINE : SWT.NORMAL))); //$NON-NLS-1$
		fTokenMap.put(target, res);
		return res;
	}
}
