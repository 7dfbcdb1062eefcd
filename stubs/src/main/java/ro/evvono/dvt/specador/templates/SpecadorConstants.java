/*
 * Stand-in for the DVT platform's Specador messages: the file, link and id patterns the generator uses.
 */
package ro.evvono.dvt.specador.templates;

import java.text.MessageFormat;

public class SpecadorConstants {

    /** {0} folder, {1} file, {2} anchor separator, {3} element id */
    public static final String linkLocation = "{0}/{1}{2}{3}";
    /** {0} element kind, {1} element key */
    public static final String elementID = "{0}-{1}";
    /** {0} documentation folder, {1} page name */
    public static final String documentationLocation = "{0}/{1}.html";
    /** {0} diagram kind, {1} element name */
    public static final String diagramFileName = "{0}_{1}.svg";
    /** {0} language, {1} file name */
    public static final String generateFileMessage = "Generating {0} file {1}";

    public static String getMessage(String message, Object[] arguments) {
        return MessageFormat.format(message, arguments);
    }
}
