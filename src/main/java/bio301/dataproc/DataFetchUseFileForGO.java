/*
 * Tab-separated three-column reader keyed on field 1, with an answer that joins fields 2 and 3 by
 * a tab.
 */
package bio301.dataproc;

import bio301.fileutil.LineFileReader;

public class DataFetchUseFileForGO extends DataFetchUseFile {

	public DataFetchUseFileForGO (LineFileReader theLfr) {
		super(theLfr, "\t", 1, 2, 3);	
	}
	
	public String getNextRowAnsData(String lineIn) {
		return getIthToken(lineIn, 2) + "\t" + getIthToken(lineIn, 3);
	}

}
