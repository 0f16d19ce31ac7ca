/*
 * Filters extracted archive entries: unless a full copy is needed, an entry is extracted only if
 * the previous record lists it.
 */
package calrilin.vsb.backup;

import calrilin.core.compress.UnzipFile;

public class SetupUnzipFile extends UnzipFile { 
	RecordManager recordManager = null;
	public SetupUnzipFile(RecordManager recordManager) {
		this.recordManager = recordManager;
	}

	public boolean check(String relativeUri) {
		// strip the leading "backup/" folder
		if (relativeUri.startsWith("backup/")) {
			// E.g. "backup/img/a.gif" is looked up as "img/a.gif".
			relativeUri = relativeUri.substring(7);
		}
		if (recordManager != null && !recordManager.setupNeedCopy())
			if (recordManager.search(relativeUri)==null) return false;
		System.out.println("Copy: " + relativeUri);
		return true;
	}

}
