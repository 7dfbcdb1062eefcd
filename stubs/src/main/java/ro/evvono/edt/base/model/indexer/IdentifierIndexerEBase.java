/* Stand-in for the e base plug-in's identifier indexer: the language names the file its index is kept in. */
package ro.evvono.edt.base.model.indexer;

public abstract class IdentifierIndexerEBase {

    public abstract String getIndexerFileName();
}
