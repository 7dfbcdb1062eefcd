// Stand-in for the e parser: reads the declarations of .e files (the code between <' and '>) into the Rf model:
// package, imports, struct/unit (like, when, extend), fields, methods/TCMs (bodies kept as text, with a plain syntax
// tree of their statements), events, expects, cover groups, types/enums, sequences, macros and defines.
// What it cannot read becomes an EToolsException with file and line. It is no full e parser.
package ro.evvono.etools.eparser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;

import antlr.collections.AST;
import ro.evvono.dvt.model.reflection.LineInfo;
import ro.evvono.dvt.model.reflection.ParserPath;
import ro.evvono.edt.base.model.EModuleInfo;
import ro.evvono.edt.base.model.reflection.*;
import ro.evvono.edt.base.model.reflection.semantic.RfSemanticError;

public class EParser {
    private static final Set<String> SKIPPED_STATEMENTS = new HashSet<>(Arrays.asList("method_type", "routine", "C",
            "verilog", "vhdl", "simulator", "set", "template", "interface", "#undef", "keep", "on", "attribute", "assume_in",
            "register", "uvm_build_config"));

    private final RfProject fRfProject;
    /** the first words of the macros defined so far: statements starting with one are macro calls */
    private final Set<String> fMacroFirstWords = new HashSet<>();

    // the file being parsed
    private String fPath;
    private String fText;
    private RfModule fModule;
    private List<Token> fTokens;
    private int fPos;
    private List<EToolsException> fErrors;
    private int[] fLineStarts;
    /** comment text of the lines that hold only a comment */
    private final Map<Integer, String> fCommentLines = new HashMap<>();
    private EAST fModuleAST;
    private int fAccess;

    private static final class Token {
        final String text;
        final int line, offset, end;
        final boolean string;

        Token(String text, int line, int offset, int end, boolean string) {
            this.text = text;
            this.line = line;
            this.offset = offset;
            this.end = end;
            this.string = string;
        }
    }

    private static final class SyntaxError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int line;

        SyntaxError(String message, int line) {
            super(message);
            this.line = line;
        }
    }

    public EParser(RfProject rfProject) {
        fRfProject = rfProject;
    }

    public static String getVersion() {
        return "e parser stand-in 1.0";
    }

    /** parses the files, in this order, into the project's model */
    public void parse(List<IFile> files, List<EToolsException> syntaxErrors) {
        for (IFile file : files) {
            String path = file.getLocation() != null ? file.getLocation().toOSString() : file.getFullPath().toString();
            String text;
            try (InputStream in = file.getContents()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                try {
                    text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
                } catch (IOException e1) {
                    syntaxErrors.add(new EToolsException("Cannot read the file: " + e1.getMessage(), path, 1, "IO"));
                    continue;
                }
            }
            RfModule module = new RfModule(fRfProject, file, new ParserPath(path), fRfProject.getAllModules().size());
            fRfProject.addModule(module);
            parseModule(module, path, text, syntaxErrors);
        }
    }

    /** parses the text of one file into the module */
    public void parseModule(RfModule module, String path, String text, List<EToolsException> syntaxErrors) {
        fModule = module;
        fPath = path;
        fText = text;
        fErrors = syntaxErrors;
        fCommentLines.clear();
        fModuleAST = new EAST(ETokenTypes.MODULE, module.getName(), 1, 1, 0, module);
        module.setModuleInfo(new EModuleInfo(fModuleAST));
        List<Integer> starts = new ArrayList<>(List.of(0));
        for (int i = 0; i < text.length(); i++)
            if (text.charAt(i) == '\n')
                starts.add(i + 1);
        fLineStarts = starts.stream().mapToInt(Integer::intValue).toArray();
        try {
            fTokens = tokenize();
        } catch (SyntaxError e) {
            error(e);
            return;
        }
        fPos = 0;
        while (fPos < fTokens.size()) {
            int start = fPos;
            try {
                topStatement(null);
            } catch (SyntaxError e) {
                error(e);
                fPos = start;
                skipStatement(true);
            }
        }
    }

    private void error(SyntaxError e) {
        fErrors.add(new EToolsException(e.getMessage(), fPath, e.line, "SYNTAX"));
    }

    // ---------------------------------------------------------------- tokens

    private int lineOf(int offset) {
        int index = Arrays.binarySearch(fLineStarts, offset);
        return (index >= 0 ? index : -index - 2) + 1;
    }

    private List<Token> tokenize() {
        List<Token> tokens = new ArrayList<>();
        String t = fText;
        int i = t.indexOf("<'");
        while (i >= 0 && i < t.length()) {
            i += 2;
            while (i < t.length()) {
                char c = t.charAt(i);
                if (t.startsWith("'>", i)) {
                    i += 2;
                    break;
                }
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (t.startsWith("--", i) || t.startsWith("//", i)) {
                    int end = t.indexOf('\n', i);
                    end = end < 0 ? t.length() : end;
                    String comment = t.substring(i, end).trim();
                    int line = lineOf(i);
                    if (t.substring(fLineStarts[line - 1], i).trim().isEmpty())
                        fCommentLines.put(line, comment);
                    int task = comment.indexOf("TODO") >= 0 ? comment.indexOf("TODO") : comment.indexOf("FIXME");
                    if (task >= 0)
                        fRfProject.getTasks().add(new EToolsException(comment.substring(task), fPath, line, "TASK"));
                    i = end;
                } else if (c == '"') {
                    int j = i + 1;
                    while (j < t.length() && t.charAt(j) != '"' && t.charAt(j) != '\n')
                        j += t.charAt(j) == '\\' ? 2 : 1;
                    if (j >= t.length() || t.charAt(j) != '"')
                        throw new SyntaxError("Unterminated string", lineOf(i));
                    tokens.add(new Token(t.substring(i, j + 1), lineOf(i), i, j + 1, true));
                    i = j + 1;
                } else if (Character.isLetterOrDigit(c) || c == '_' || c == '#' || c == '$') {
                    int j = i + 1;
                    while (j < t.length() && (Character.isLetterOrDigit(t.charAt(j)) || t.charAt(j) == '_'
                            || (t.charAt(j) == '\'' && j + 1 < t.length() && Character.isLetterOrDigit(t.charAt(j + 1)))))
                        j++;
                    tokens.add(new Token(t.substring(i, j), lineOf(i), i, j, false));
                    i = j;
                } else {
                    String two = i + 1 < t.length() ? t.substring(i, i + 2) : "";
                    int n = Arrays.asList("=>", "==", "!=", "<=", ">=", "::", "..", "->", "&&", "||").contains(two) ? 2 : 1;
                    tokens.add(new Token(t.substring(i, i + n), lineOf(i), i, i + n, false));
                    i += n;
                }
            }
            i = t.indexOf("<'", i);
        }
        return tokens;
    }

    private Token peek(int k) {
        return fPos + k < fTokens.size() ? fTokens.get(fPos + k) : null;
    }

    private boolean is(String text) {
        Token token = peek(0);
        return token != null && !token.string && token.text.equals(text);
    }

    private boolean accept(String text) {
        if (!is(text))
            return false;
        fPos++;
        return true;
    }

    private Token next() {
        Token token = peek(0);
        if (token == null)
            throw new SyntaxError("Unexpected end of file", fTokens.isEmpty() ? 1 : fTokens.get(fTokens.size() - 1).line);
        fPos++;
        return token;
    }

    private Token expect(String text) {
        if (!is(text)) {
            Token token = peek(0);
            Token previous = fPos > 0 ? fTokens.get(fPos - 1) : null;
            throw new SyntaxError("Expected '" + text + "'" + (token == null ? " at end of file" : " before '" + token.text + "'"),
                    token == null || ";".equals(text) && previous != null ? (previous == null ? 1 : previous.line) : token.line);
        }
        return next();
    }

    private String name() {
        Token token = next();
        if (token.string || !(Character.isLetter(token.text.charAt(0)) || token.text.charAt(0) == '_'))
            throw new SyntaxError("Expected a name before '" + token.text + "'", token.line);
        return token.text;
    }

    /** skips to after the next ';' at this nesting depth (not past the closing '}' of the enclosing block) */
    private void skipStatement(boolean consumeStrayClose) {
        int depth = 0;
        boolean first = true;
        while (fPos < fTokens.size()) {
            Token token = fTokens.get(fPos);
            if (!token.string && "{([".contains(token.text) && token.text.length() == 1)
                depth++;
            else if (!token.string && "})]".contains(token.text) && token.text.length() == 1) {
                if (depth == 0 && !(first && consumeStrayClose))
                    return;
                depth = Math.max(0, depth - 1);
            } else if (depth == 0 && !token.string && token.text.equals(";")) {
                fPos++;
                return;
            }
            first = false;
            fPos++;
        }
    }

    /** the index of the token closing the bracket at index open */
    private int matching(int open) {
        int depth = 0;
        for (int i = open; i < fTokens.size(); i++) {
            Token token = fTokens.get(i);
            if (token.string || token.text.length() != 1)
                continue;
            if ("{([".contains(token.text))
                depth++;
            else if ("})]".contains(token.text) && --depth == 0)
                return i;
        }
        throw new SyntaxError("Missing closing bracket for '" + fTokens.get(open).text + "'", fTokens.get(open).line);
    }

    /** the source text of tokens [from, to] */
    private String text(int from, int to) {
        return from > to ? "" : fText.substring(fTokens.get(from).offset, fTokens.get(to).end);
    }

    private LineInfo info(Token token, boolean end) {
        int offset = end ? token.end - 1 : token.offset;
        int line = lineOf(offset);
        return new LineInfo(line, offset - fLineStarts[line - 1], offset);
    }

    /** sets the position, text and doc comment of a layer from its first token to the current one */
    private <T extends RfDefElement> T finish(T layer, int firstToken) {
        Token first = fTokens.get(firstToken), last = fTokens.get(Math.max(firstToken, fPos - 1));
        layer.getStartInfo().line = first.line;
        LineInfo end = info(last, true);
        layer.getEndInfo().line = end.line;
        layer.getEndInfo().col = end.col;
        layer.getEndInfo().offset = end.offset;
        layer.setText(text(firstToken, Math.max(firstToken, fPos - 1)));
        List<String> comment = new ArrayList<>();
        for (int line = first.line - 1; fCommentLines.containsKey(line); line--)
            comment.add(0, fCommentLines.get(line));
        layer.setComment(comment);
        return layer;
    }

    private LineInfo start(int firstToken) {
        return info(fTokens.get(firstToken), false);
    }

    private LineInfo end() {
        return info(fTokens.get(Math.max(0, fPos - 1)), true);
    }

    private void semanticError(Token at, String message) {
        fRfProject.addSemanticError(new RfSemanticError(fPath, at.line, message));
    }

    // ---------------------------------------------------------------- statements

    /** the qualifier as a determinant part: ACTIVE'kind -> ACTIVE, TRUE'has_x -> has_x */
    private static String qualifier(String word) {
        int quote = word.indexOf('\'');
        if (quote < 0)
            return word;
        return word.startsWith("TRUE'") ? word.substring(quote + 1) : word.substring(0, quote);
    }

    private void addToParent(RfDefElement layer, RfDefElement parent) {
        if (parent == null)
            fModule.getChildren().add(layer);
    }

    private void topStatement(RfDefElement parent) {
        int first = fPos;
        fAccess = RfNamedElement.ACCESS_PUBLIC;
        if (is("package") && peek(1) != null && Arrays.asList("struct", "unit", "type").contains(peek(1).text)) {
            fPos++;
            fAccess = RfNamedElement.ACCESS_PACKAGE;
        }
        Token token = peek(0);
        switch (token.string ? "" : token.text) {
        case "package":
            fPos++;
            fModule.setPackageName(name());
            expect(";");
            break;
        case "import":
            importStatement();
            break;
        case "struct":
        case "unit":
            structStatement(first, parent);
            break;
        case "extend":
            extendStatement(first, parent);
            break;
        case "type":
            typeStatement(first, parent);
            break;
        case "define":
        case "#define":
            defineStatement(first, parent);
            break;
        case "sequence":
            sequenceStatement(first, parent);
            break;
        case "#ifdef":
        case "#ifndef":
            ifdef(() -> topStatement(parent));
            break;
        case ";":
            fPos++;
            break;
        default:
            otherStatement(token);
        }
    }

    /** a statement the stand-in does not model: known ones and macro calls are skipped, else a syntax error */
    private void otherStatement(Token token) {
        if (!token.string && (SKIPPED_STATEMENTS.contains(token.text) || fMacroFirstWords.contains(token.text))) {
            skipStatement(false);
            return;
        }
        throw new SyntaxError("Unexpected '" + token.text + "'", token.line);
    }

    /** '#ifdef NAME then { .. } [#else { .. }];' : both branches are read */
    private void ifdef(Runnable statement) {
        fPos++;
        name();
        accept("then");
        do {
            expect("{");
            while (!is("}"))
                statement.run();
            expect("}");
        } while (accept("#else"));
        expect(";");
    }

    private void importStatement() {
        Token start = next();
        int from = fPos;
        skipStatement(false);
        String names = text(from, fPos - 2).replaceAll("[{};,]", " ").trim();
        String directory = new File(fPath).getParent();
        for (String name : names.isEmpty() ? new String[0] : names.split("\\s+")) {
            String file = name.endsWith(".e") ? name : name + ".e";
            String path = new File(file).isAbsolute() || directory == null ? file : new File(directory, file).getPath();
            fModule.getImportedFilePaths().add(new ImportFilePath(Path.fromOSString(name), Path.fromOSString(path), start.line));
        }
    }

    private RfStruct struct(String name, boolean unit, String likeName, Token at, boolean extend) {
        RfType type = fRfProject.findType(name);
        if (type instanceof RfStruct)
            return (RfStruct) type;
        if (extend)
            semanticError(at, "Type '" + name + "' is not declared before this extension");
        RfStruct struct = new RfStruct(fRfProject, name, unit, likeName);
        struct.setPackageName(fModule.getPackageName());
        struct.setAccess(fAccess);
        fRfProject.addType(struct);
        fRfProject.getOrCreatePackage(fModule.getPackageName());
        return struct;
    }

    private void structStatement(int first, RfDefElement parent) {
        boolean unit = next().text.equals("unit");
        Token nameToken = peek(0);
        String name = name();
        String likeName = accept("like") ? name() : null;
        RfStruct struct = struct(name, unit, likeName, nameToken, false);
        struct.setUnit(unit);
        struct.setLikeName(likeName);
        RfStructLayer layer = new RfStructLayer(fModule, struct, start(first), end(), parent, struct.getDeterminant(), false,
                false);
        addToParent(layer, parent);
        structBody(layer);
        expect(";");
        finish(layer, first);
    }

    private void extendStatement(int first, RfDefElement parent) {
        fPos++;
        Token nameToken = peek(0);
        List<String> words = new ArrayList<>();
        while (!is("{") && !is(":"))
            words.add(qualifier(name()));
        if (words.isEmpty())
            throw new SyntaxError("Expected a type name after 'extend'", nameToken.line);
        String name = words.get(words.size() - 1);
        if (accept(":")) {
            RfType type = fRfProject.findType(name);
            if (!(type instanceof RfScalarType)) {
                semanticError(nameToken, "Type '" + name + "' is not declared before this extension");
                type = scalarType(name, true);
            }
            RfScalarTypeLayer layer = new RfScalarTypeLayer(fModule, (RfScalarType) type, start(first), end(), parent, true);
            addToParent(layer, parent);
            enumItems((RfScalarType) type, layer);
            expect(";");
            finish(layer, first);
            return;
        }
        RfStruct struct = struct(name, false, null, nameToken, true);
        RfStructLayer layer = new RfStructLayer(fModule, struct, start(first), end(), parent,
                new Determinant(words.toArray(new String[0])), true, false);
        addToParent(layer, parent);
        structBody(layer);
        expect(";");
        finish(layer, first);
    }

    private RfScalarType scalarType(String name, boolean enumType) {
        RfScalarType type = new RfScalarType(fRfProject, name, enumType);
        type.setPackageName(fModule.getPackageName());
        type.setAccess(fAccess);
        fRfProject.addType(type);
        fRfProject.getOrCreatePackage(fModule.getPackageName());
        return type;
    }

    private void typeStatement(int first, RfDefElement parent) {
        fPos++;
        String name = name();
        expect(":");
        RfScalarType type = scalarType(name, is("["));
        RfScalarTypeLayer layer = new RfScalarTypeLayer(fModule, type, start(first), end(), parent, false);
        addToParent(layer, parent);
        if (is("["))
            enumItems(type, layer);
        skipStatement(false);
        finish(layer, first);
    }

    /** '[A, B = 2, ..]' */
    private void enumItems(RfScalarType type, RfScalarTypeLayer layer) {
        int close = matching(fPos);
        fPos++;
        while (fPos < close) {
            RfEnum item = new RfEnum(fRfProject, name(), type, layer);
            type.addEnum(item);
            layer.getEnums().add(item);
            while (fPos < close && !accept(","))
                fPos++;
        }
        fPos = close + 1;
    }

    /** 'define <name'kind> "match" as [computed] {..};' or 'define NAME [value];' */
    private void defineStatement(int first, RfDefElement parent) {
        fPos++;
        RfMacro macro;
        if (accept("<")) {
            String[] nameKind = name().split("'", 2);
            expect(">");
            Token match = next();
            String literal = match.string ? match.text.substring(1, match.text.length() - 1) : match.text;
            String firstWord = literal.trim().split("[^A-Za-z0-9_]", 2)[0];
            if (!firstWord.isEmpty())
                fMacroFirstWords.add(firstWord);
            macro = new RfMacro(fRfProject, nameKind[0], nameKind.length > 1 ? nameKind[1] : "", literal, true);
            skipStatement(false);
        } else {
            String name = name();
            int from = fPos;
            skipStatement(false);
            String value = text(from, fPos - 2).trim();
            macro = new RfMacro(fRfProject, name, null, value, !value.isEmpty());
        }
        fRfProject.addMacro(macro);
        RfMacroLayer layer = new RfMacroLayer(fModule, macro, start(first), end(), parent);
        addToParent(layer, parent);
        finish(layer, first);
    }

    /** 'sequence NAME [using item=I, created_driver=D, created_kind=K, sequence_type=S, sequence_driver_type=T];' */
    private void sequenceStatement(int first, RfDefElement parent) {
        fPos++;
        Token nameToken = peek(0);
        String name = name();
        Map<String, String> options = new HashMap<>();
        if (accept("using"))
            do {
                String option = name();
                expect("=");
                options.put(option, name());
            } while (accept(","));
        expect(";");
        String driverName = options.getOrDefault("created_driver", name + "_driver");
        String kindName = options.getOrDefault("created_kind", name + "_kind");
        RfStruct sequence = struct(name, false, options.getOrDefault("sequence_type", "any_sequence"), nameToken, false);
        sequence.setSequence(options.get("item"), driverName, kindName);
        RfStruct driver = struct(driverName, true, options.getOrDefault("sequence_driver_type", "any_sequence_driver"),
                nameToken, false);
        for (RfStruct struct : new RfStruct[] { sequence, driver }) {
            RfStructLayer layer = new RfStructLayer(fModule, struct, start(first), end(), parent, struct.getDeterminant(),
                    false, false);
            addToParent(layer, parent);
            finish(layer, first);
        }
        RfScalarType kind = scalarType(kindName, true);
        RfScalarTypeLayer kindLayer = new RfScalarTypeLayer(fModule, kind, start(first), end(), parent, false);
        addToParent(kindLayer, parent);
        for (String item : new String[] { "MAIN", "RANDOM", "SIMPLE" }) {
            RfEnum rfEnum = new RfEnum(fRfProject, item, kind, kindLayer);
            rfEnum.setPredefined(true);
            kind.addEnum(rfEnum);
        }
        finish(kindLayer, first);
    }

    // ---------------------------------------------------------------- struct members

    private void structBody(RfStructLayer layer) {
        expect("{");
        while (!is("}")) {
            if (peek(0) == null)
                throw new SyntaxError("Missing '}' of '" + layer.getInfo() + "'", layer.getStartLine());
            int start = fPos;
            try {
                member(layer);
            } catch (SyntaxError e) {
                error(e);
                fPos = start;
                skipStatement(true);
            }
        }
        expect("}");
    }

    private void member(RfStructLayer structLayer) {
        int first = fPos;
        RfStruct struct = structLayer.getStruct();
        fAccess = RfNamedElement.ACCESS_PUBLIC;
        boolean generated = true, physical = false;
        while (true) {
            if (accept("package"))
                fAccess = RfNamedElement.ACCESS_PACKAGE;
            else if (accept("protected"))
                fAccess = RfNamedElement.ACCESS_PROTECTED;
            else if (accept("private"))
                fAccess = RfNamedElement.ACCESS_PRIVATE;
            else if (accept("!"))
                generated = false;
            else if (accept("%"))
                physical = true;
            else if (!accept("static") && !accept("const") && !accept("public"))
                break;
        }
        Token token = peek(0);
        if (token == null)
            throw new SyntaxError("Unexpected end of file", fTokens.get(fTokens.size() - 1).line);
        switch (token.string ? "" : token.text) {
        case "when": {
            fPos++;
            List<String> words = new ArrayList<>();
            while (!is("{"))
                words.add(qualifier(name()));
            if (words.isEmpty() || !words.get(words.size() - 1).equals(struct.getName()))
                words.add(struct.getName());
            for (String word : structLayer.getDeterminant().toArray())
                if (!words.contains(word))
                    words.add(0, word);
            RfStructLayer layer = new RfStructLayer(fModule, struct, start(first), end(), structLayer,
                    new Determinant(words.toArray(new String[0])), false, true);
            structBody(layer);
            expect(";");
            finish(layer, first);
            return;
        }
        case "event": {
            fPos++;
            String name = name();
            RfEvent event = struct.getLocalEvent(name);
            if (event == null)
                event = new RfEvent(fRfProject, name, struct);
            event.setAccess(fAccess);
            skipStatement(false);
            finish(new RfEventLayer(fModule, event, start(first), end(), structLayer), first);
            return;
        }
        case "expect":
        case "assume": {
            fPos++;
            boolean named = peek(1) != null && "is".equals(peek(1).text) && !peek(0).string;
            String name = named ? name() : "";
            int kind = RfDefElement.KIND_IS;
            if (named) {
                expect("is");
                kind = accept("only") ? RfDefElement.KIND_ONLY : RfDefElement.KIND_IS;
            }
            RfExpect expect = named ? struct.getLocalMember(RfExpect.class, name) : null;
            if (expect == null)
                expect = new RfExpect(fRfProject, name, struct, !named);
            int from = fPos, elseAt = -1;
            skipStatement(false);
            for (int i = from; i < fPos - 1; i++)
                if (elseAt < 0 && "else".equals(fTokens.get(i).text))
                    elseAt = i;
            expect.setExpression(text(from, (elseAt < 0 ? fPos - 1 : elseAt) - 1).trim());
            expect.setDefaultDutError(elseAt < 0);
            finish(new RfExpectLayer(fModule, expect, kind, start(first), end(), structLayer), first);
            return;
        }
        case "cover":
            coverGroup(first, structLayer);
            return;
        case "#ifdef":
        case "#ifndef":
            ifdef(() -> member(structLayer));
            return;
        case ";":
            fPos++;
            return;
        default:
        }
        Token after = peek(1);
        if (!token.string && after != null && (after.text.equals(":") || after.text.equals("["))) {
            field(first, structLayer, generated, physical);
        } else if (!token.string && after != null && after.text.equals("(") && Character.isLetter(token.text.charAt(0))
                && !fMacroFirstWords.contains(token.text)) {
            method(first, structLayer);
        } else {
            otherStatement(token);
        }
    }

    /** 'name[[n]] : [in|out|inout] type [is instance] [= value];' */
    private void field(int first, RfStructLayer structLayer, boolean generated, boolean physical) {
        String name = name();
        if (is("["))
            fPos = matching(fPos) + 1;
        expect(":");
        int direction = accept("in") ? RfField.DIRECTION_IN : accept("out") ? RfField.DIRECTION_OUT
                : accept("inout") ? RfField.DIRECTION_INOUT : RfField.DIRECTION_NONE;
        int from = fPos;
        boolean instance = false;
        while (!is(";") && !is("=") && !(is("is") && peek(1) != null && peek(1).text.equals("instance"))) {
            if (peek(0) == null || is("}") || is(":"))
                throw new SyntaxError("Expected ';' after the field '" + name + "'", fTokens.get(fPos - (is(":") ? 2 : 1)).line);
            fPos = "([{".contains(peek(0).text) && peek(0).text.length() == 1 ? matching(fPos) + 1 : fPos + 1;
        }
        if (from == fPos)
            throw new SyntaxError("Expected the type of the field '" + name + "'", peek(0).line);
        String type = text(from, fPos - 1).replaceAll("\\s+", " ");
        if (accept("is")) {
            expect("instance");
            instance = true;
        }
        skipStatement(false);
        RfField field = structLayer.getStruct().getLocalMember(RfField.class, name);
        // a field of that name in another 'when' subtype is another field
        if (field == null || !structLayer.getDeterminant().equals(field.getFullName().getDeterminant()))
            field = new RfField(fRfProject, name, structLayer.getStruct(), type);
        field.setFlags(instance, generated, physical, direction);
        field.setAccess(fAccess);
        finish(new RfFieldLayer(fModule, field, start(first), end(), structLayer), first);
    }

    /** 'name(args) [: type] [@event] is [also|first|only|empty|undefined] [{..}];' */
    private void method(int first, RfStructLayer structLayer) {
        Token nameToken = next();
        int open = fPos, close = matching(open);
        fPos = close + 1;
        String returnType = null, event = null;
        if (accept(":")) {
            int from = fPos;
            while (!is("@") && !is("is") && peek(0) != null)
                fPos++;
            returnType = text(from, fPos - 1).replaceAll("\\s+", " ");
        }
        if (accept("@")) {
            int from = fPos;
            while (!is("is") && peek(0) != null)
                fPos++;
            event = text(from, fPos - 1).replaceAll("\\s+", "");
        }
        expect("is");
        int kind = accept("also") ? RfDefElement.KIND_ALSO : accept("first") ? RfDefElement.KIND_FIRST
                : accept("only") ? RfDefElement.KIND_ONLY : RfDefElement.KIND_IS;
        boolean empty = accept("empty") || accept("undefined");
        accept("inline");
        RfStruct struct = structLayer.getStruct();
        RfMethod method = struct.getLocalMethod(nameToken.text);
        if (method == null) {
            RfMethod inherited = struct.getMethod(nameToken.text);
            method = new RfMethod(fRfProject, nameToken.text, struct,
                    returnType == null && inherited != null ? inherited.getAssociatedFullTypeName() : returnType,
                    event != null || (inherited != null && inherited.isTCM()),
                    event == null && inherited != null ? inherited.getEvent() : event);
            method.setAccess(fAccess);
        }
        RfMethodLayer layer = new RfMethodLayer(fModule, method, kind, start(first), end(), structLayer);
        layer.setEmpty(empty);
        for (int i = open + 1; i < close; i++) {
            Token argToken = fTokens.get(i);
            if (fTokens.get(i + 1).text.equals(":") && (i == open + 1 || fTokens.get(i - 1).text.equals(",")
                    || fTokens.get(i - 1).text.equals("*"))) {
                int typeEnd = i + 2;
                for (int depth = 0; typeEnd < close && (depth > 0 || !fTokens.get(typeEnd).text.equals(",")); typeEnd++)
                    depth += "([{".contains(fTokens.get(typeEnd).text) ? 1 : "}])".contains(fTokens.get(typeEnd).text) ? -1 : 0;
                new RfArgLayer(fModule, new RfArg(fRfProject, argToken.text, text(i + 2, typeEnd - 1)), info(argToken, false),
                        layer);
            }
        }
        EAST methodAST = new EAST(ETokenTypes.METHOD, method.getName(), nameToken.line, nameToken.line, nameToken.offset, layer);
        fModuleAST.addChild(methodAST);
        if (is("{")) {
            int bodyClose = matching(fPos);
            body(fPos + 1, bodyClose, layer, methodAST, struct.getName());
            fPos = bodyClose + 1;
        } else if (!empty && !is(";")) {
            // 'is C routine ..', 'is import ..': no body
            skipStatement(false);
            finish(layer, first);
            return;
        }
        expect(";");
        finish(layer, first);
    }

    /** 'cover name [using ..] is [also|empty|only] [{ item ..; cross ..; transition ..; }];' */
    private void coverGroup(int first, RfStructLayer structLayer) {
        fPos++;
        String name = name();
        while (!is("is") && peek(0) != null && !is(";"))
            fPos = "([{".contains(peek(0).text) && peek(0).text.length() == 1 ? matching(fPos) + 1 : fPos + 1;
        expect("is");
        // 'is' defines the group (378), 'is also' extends it (376), 'is empty' declares it without items (377)
        int kind = accept("also") ? RfDefElement.KIND_ALSO : accept("empty") ? RfDefElement.KIND_IS : RfDefElement.KIND_ONLY;
        accept("only");
        RfStruct struct = structLayer.getStruct();
        RfEvent event = struct.getEvent(name);
        if (event == null)
            event = new RfEvent(fRfProject, name, struct);
        RfCoverLayer layer = new RfCoverLayer(fModule, event, kind, start(first), end(), structLayer);
        if (is("{")) {
            int close = matching(fPos);
            fPos++;
            while (fPos < close) {
                Token itemToken = next();
                int itemKind = itemToken.text.equals("cross") ? RfCoverItem.KIND_CROSS
                        : itemToken.text.equals("transition") ? RfCoverItem.KIND_TRANSITION : RfCoverItem.KIND_ITEM;
                if (!itemToken.text.equals("item") && itemKind == RfCoverItem.KIND_ITEM)
                    throw new SyntaxError("Expected 'item', 'cross' or 'transition' before '" + itemToken.text + "'",
                            itemToken.line);
                int from = fPos;
                skipStatement(false);
                String itemName = fTokens.get(from).text;
                for (int i = from + 1; itemKind == RfCoverItem.KIND_CROSS && i < fPos - 1 && !"using".equals(fTokens.get(i).text); i++)
                    if (!fTokens.get(i).text.equals(","))
                        itemName += "__" + fTokens.get(i).text;
                RfCoverItem item = new RfCoverItem(fRfProject, itemKind == RfCoverItem.KIND_CROSS ? "cross__" + itemName : itemName,
                        event, itemKind);
                finish(new RfDefElement(fModule, item, itemKind, start(from - 1), end(), layer, null), from - 1);
                layer.count(itemKind);
            }
            fPos = close + 1;
        }
        expect(";");
        finish(layer, first);
    }

    // ---------------------------------------------------------------- method bodies

    /** reads the statements of tokens [from, to) into layers (actions, blocks, variables) and syntax tree nodes */
    private void body(int from, int to, RfDefElement layer, EAST parent, String structName) {
        int i = from;
        while (i < to) {
            int end = i, depth = 0;
            while (end < to && (depth > 0 || !fTokens.get(end).text.equals(";") || fTokens.get(end).string)) {
                Token token = fTokens.get(end);
                if (!token.string && token.text.length() == 1)
                    depth += "([{".contains(token.text) ? 1 : "}])".contains(token.text) ? -1 : 0;
                end++;
            }
            if (end > i)
                action(i, end, layer, parent, structName);
            i = end + 1;
        }
    }

    /** one action, tokens [from, to) */
    private void action(int from, int to, RfDefElement layer, EAST parent, String structName) {
        Token first = fTokens.get(from);
        String word = first.string ? "" : first.text;
        String literal = text(from, to - 1);
        String second = from + 1 < to ? fTokens.get(from + 1).text : "";
        int saved = fPos;
        fPos = to;
        int elseAt = -1;
        for (int i = from; i < to; i++)
            if (elseAt < 0 && fTokens.get(i).text.equals("else") && !fTokens.get(i).string)
                elseAt = i;
        if ((word.equals("all") || word.equals("first")) && second.equals("of") && from + 2 < to && fTokens.get(from + 2).text.equals("{")) {
            int close = matching(from + 2);
            RfActionBlockLayer block = new RfActionBlockLayer(fModule, word.equals("all") ? RfDefElement.KIND_ALL_OF
                    : RfDefElement.KIND_FIRST_OF, info(first, false), info(fTokens.get(close), true), layer);
            finish(block, from);
            EAST node = new EAST(word.equals("all") ? ETokenTypes.ALL_OF : ETokenTypes.FIRST_OF, word + " of", first.line,
                    fTokens.get(close).line, first.offset, block);
            parent.addChild(node);
            for (int i = from + 3; i < close; ) {
                int branchEnd = fTokens.get(i).text.equals("{") ? matching(i) : i;
                if (branchEnd > i) {
                    RfActionBlockLayer branch = new RfActionBlockLayer(fModule, 0, info(fTokens.get(i), false),
                            info(fTokens.get(branchEnd), true), block);
                    fPos = branchEnd + 1;
                    finish(branch, i);
                    EAST branchNode = new EAST(ETokenTypes.BRANCH, "{", fTokens.get(i).line, fTokens.get(branchEnd).line,
                            fTokens.get(i).offset, branch);
                    node.addChild(branchNode);
                    body(i + 1, branchEnd, branch, branchNode, structName);
                }
                i = branchEnd + 1;
            }
        } else if (word.equals("var") && from + 2 < to && fTokens.get(from + 2).text.equals(":")) {
            int typeEnd = from + 3;
            while (typeEnd < to && !fTokens.get(typeEnd).text.equals("="))
                typeEnd++;
            RfVar var = new RfVar(fRfProject, second, text(from + 3, typeEnd - 1));
            finish(new RfVarLayer(fModule, var, info(first, false), info(fTokens.get(to - 1), true), layer), from);
        } else if (word.equals("check") || word.equals("assert")) {
            int that = word.equals("assert") ? from : from + 1;
            while (word.equals("check") && that < to && !fTokens.get(that).text.equals("that"))
                that++;
            String name = that > from + 1 ? text(from + 1, that - 1) : "";
            String expression = text(that + 1, (elseAt < 0 ? to : elseAt) - 1).trim();
            RfNamedElement action = word.equals("check")
                    ? new RfCheckThat(fRfProject, name, literal, expression, structName, elseAt < 0)
                    : new RfAssert(fRfProject, name, literal, expression, structName, elseAt < 0);
            if (action instanceof RfCheckThat)
                fModule.getCheckThatActions().add((RfCheckThat) action);
            else
                fModule.getAssertActions().add((RfAssert) action);
            finish(new RfDefElement(fModule, action, 0, info(first, false), info(fTokens.get(to - 1), true), layer, null), from);
        } else if ((word.equals("message") || word.equals("messagef")) && second.equals("(")) {
            RfOVMMessage message = new RfOVMMessage(fRfProject, "", literal, text(from + 2, matching(from + 1) - 1), structName,
                    false);
            fModule.getMessageActions().add(message);
            finish(new RfDefElement(fModule, message, 0, info(first, false), info(fTokens.get(to - 1), true), layer, null), from);
        } else if (word.equals("do") && from + 1 < to) {
            parent.addChild(new EAST(ETokenTypes.DO, second, first.line, fTokens.get(to - 1).line, first.offset, null));
        } else if (word.equals("start") && from + 2 < to) {
            EAST start = new EAST(ETokenTypes.START, "start", first.line, first.line, first.offset, null);
            parent.addChild(start);
            call(from + 1, to, start);
        } else if (!call(from, to, parent)) {
            // other actions: their '{..}' blocks
            for (int i = from; i < to; i++)
                if (fTokens.get(i).text.equals("{") && !fTokens.get(i).string) {
                    int close = matching(i);
                    EAST block = new EAST(ETokenTypes.BLOCK, "{", fTokens.get(i).line, fTokens.get(close).line,
                            fTokens.get(i).offset, null);
                    parent.addChild(block);
                    body(i + 1, close, layer, block, structName);
                    i = close;
                }
        }
        fPos = saved;
    }

    /** 'foo(..)' or 'me.foo(..)' as a CALL node */
    private boolean call(int from, int to, AST parent) {
        int nameIndex = from + 2 < to && fTokens.get(from).text.equals("me") && fTokens.get(from + 1).text.equals(".") ? from + 2 : from;
        Token token = fTokens.get(nameIndex);
        if (nameIndex + 1 >= to || token.string || !Character.isLetter(token.text.charAt(0)) || !fTokens.get(nameIndex + 1).text.equals("(")
                || matching(nameIndex + 1) != to - 1)
            return false;
        parent.addChild(new EAST(ETokenTypes.CALL, token.text, token.line, fTokens.get(to - 1).line, token.offset, null));
        return true;
    }
}
