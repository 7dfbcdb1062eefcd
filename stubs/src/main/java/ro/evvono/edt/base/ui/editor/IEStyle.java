// Stand-in for the e base plug-in's syntax-colouring style: the tokens of the highlighting preferences.
package ro.evvono.edt.base.ui.editor;

import org.eclipse.jface.text.rules.IToken;

public interface IEStyle {
    IToken getToken(String target);

    void updateTokens();

    void dispose();
}
