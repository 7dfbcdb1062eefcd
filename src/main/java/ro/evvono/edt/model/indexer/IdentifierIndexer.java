package ro.evvono.edt.model.indexer;

import ro.evvono.edt.base.model.indexer.IdentifierIndexerEBase;

public class IdentifierIndexer extends IdentifierIndexerEBase {
	
	/**
	 * The name of the file that will contain the index 
	 */
	private static final String INDEX_FILE = "e_index";
	
	/**
	 * The index is kept in a file with this fixed name.
	 */
	@Override
	public String getIndexerFileName() {
		return INDEX_FILE;
	}

}
