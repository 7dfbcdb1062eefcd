/*
 * Stand-in for the DVT platform's XML error handler: warnings are ignored, errors stop the parse.
 */
package ro.evvono.dvt.utils;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMLErrorHandler implements ErrorHandler {

    public static final XMLErrorHandler INSTANCE = new XMLErrorHandler();

    @Override
    public void warning(SAXParseException exception) {
    }

    @Override
    public void error(SAXParseException exception) throws SAXException {
        throw exception;
    }

    @Override
    public void fatalError(SAXParseException exception) throws SAXException {
        throw exception;
    }
}
