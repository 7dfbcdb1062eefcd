// Stand-in for the e base plug-in's source viewer configuration: colours the partitions of the __e_partitioning
// partitioning with the tokens of the plug-in's e style (code: default text, <' '> markers, numbers and the words
// of the e language lists of the plug-in's preferences: keywords, scalar types, constants, units, preprocessor;
// comments and documentation; strings).
package ro.evvono.edt.base.ui.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.NumberRule;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.texteditor.ITextEditor;

import ro.evvono.dvt.ui.editor.DVTSourceViewerConfiguration;
import ro.evvono.dvt.ui.preferences.language.TreeSymbol;
import ro.evvono.edt.base.core.IEPluginConfig;
import ro.evvono.edt.base.ui.preferences.PrefConst;

public class ESourceViewerConfiguration extends DVTSourceViewerConfiguration {
    public static final String PARTITIONING = "__e_partitioning";

    public static final String[] CONTENT_TYPES = { IDocument.DEFAULT_CONTENT_TYPE, "__e_expansion", "__e_sl_comment",
            "__e_sv_ml_comment", "__e_ml_comment", "__e_string", "__e_sl_comment_in_expansion",
            "__e_string_in_code_replacement_in_expansion", "__e_string_in_code_section_in_expansion" };

    private final IEPluginConfig fConfig;

    public ESourceViewerConfiguration(IEPluginConfig config, ITextEditor editor) {
        fConfig = config;
    }

    @Override
    public String getConfiguredDocumentPartitioning(ISourceViewer sourceViewer) {
        return PARTITIONING;
    }

    @Override
    public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
        return CONTENT_TYPES;
    }

    @Override
    public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
        IEStyle style = fConfig.getEStyle();
        PresentationReconciler reconciler = new PresentationReconciler();
        reconciler.setDocumentPartitioning(PARTITIONING);
        RuleBasedScanner code = new RuleBasedScanner();
        WordRule words = new WordRule(new IWordDetector() {
            @Override
            public boolean isWordStart(char c) {
                return Character.isLetter(c) || c == '_' || c == '#';
            }

            @Override
            public boolean isWordPart(char c) {
                return Character.isLetterOrDigit(c) || c == '_';
            }
        }, style.getToken("highlight.default"));
        // the e language lists of the plug-in's preferences
        AbstractUIPlugin plugin = fConfig.getPlugin();
        for (TreeSymbol category : PrefConst.getTreeViewKeywords(plugin, false).getChildren()) {
            addWords(words, category.getChildren().stream().map(TreeSymbol::getName).toArray(String[]::new),
                    style.getToken("highlight.keyword"));
        }
        List<String> phrases = new ArrayList<String>();
        for (TreeSymbol category : PrefConst.getTreeViewPhrases(plugin, false).getChildren()) {
            category.getChildren().forEach(phrase -> phrases.add(phrase.getName()));
        }
        phrases.sort((first, second) -> second.length() - first.length());
        addWords(words, PrefConst.getETypes(plugin), style.getToken("highlight.keyword"));
        addWords(words, PrefConst.getEConstants(plugin), style.getToken("highlight.semantic_constant"));
        addWords(words, PrefConst.getEUnits(plugin), style.getToken("highlight.unit"));
        addWords(words, PrefConst.getEPreproc(plugin), style.getToken("highlight.preproc"));
        code.setRules(new IRule[] { marker("<'", style.getToken("highlight.openclose")),
                marker("'>", style.getToken("highlight.openclose")),
                phrases(phrases, style.getToken("highlight.keyphrase")), words,
                new NumberRule(style.getToken("highlight.number")) });
        code.setDefaultReturnToken(style.getToken("highlight.default"));
        for (String contentType : CONTENT_TYPES) {
            RuleBasedScanner scanner = code;
            if (contentType.contains("comment")) {
                scanner = new RuleBasedScanner();
                scanner.setDefaultReturnToken(style.getToken("highlight.comment"));
            } else if (contentType.contains("string")) {
                scanner = new RuleBasedScanner();
                scanner.setDefaultReturnToken(style.getToken("highlight.string"));
            }
            DefaultDamagerRepairer damagerRepairer = new DefaultDamagerRepairer(scanner);
            reconciler.setDamager(damagerRepairer, contentType);
            reconciler.setRepairer(damagerRepairer, contentType);
        }
        return reconciler;
    }

    private static void addWords(WordRule rule, String[] words, IToken token) {
        for (String word : words) {
            rule.addWord(word, token);
        }
    }

    /** A rule that reads one of the phrases (longest first) when a word boundary follows it. */
    private static IRule phrases(final List<String> phrases, final IToken token) {
        return new IRule() {
            @Override
            public IToken evaluate(ICharacterScanner scanner) {
                for (String phrase : phrases) {
                    int read = 0;
                    while (read < phrase.length() && scanner.read() == phrase.charAt(read)) {
                        read++;
                    }
                    int next = read == phrase.length() ? scanner.read() : 'x';
                    if (read == phrase.length() && (next == ICharacterScanner.EOF || !Character.isLetterOrDigit(next) && next != '_')) {
                        scanner.unread();
                        return token;
                    }
                    for (int i = read + 1; i > 0; i--) {
                        scanner.unread();
                    }
                }
                return Token.UNDEFINED;
            }
        };
    }

    /** A rule that reads the given two-character code-section marker. */
    private static IRule marker(final String text, final IToken token) {
        return new IRule() {
            @Override
            public IToken evaluate(ICharacterScanner scanner) {
                if (scanner.read() == text.charAt(0)) {
                    if (scanner.read() == text.charAt(1)) {
                        return token;
                    }
                    scanner.unread();
                }
                scanner.unread();
                return Token.UNDEFINED;
            }
        };
    }
}
