package bio301.dataproc;

import bio301.fileutil.LineFileReader;

import java.util.StringTokenizer;

public class DataFetchUseFileForGO extends DataFetchUseFile {

	public DataFetchUseFileForGO (LineFileReader theLfr) {
		super(theLfr, "\t", 1, 2, 3);	
	}
	
	public String getNextRowKeyData(String lineIn) {
		StringTokenizer st = new StringTokenizer(lineIn, "\t");
		
		return st.nextToken();	
	}
	
	public String getNextRowAnsData(String lineIn) {
		StringTokenizer st = new StringTokenizer(lineIn, "\t");
		
		st.nextToken();
		return st.nextToken() + "\t" + st.nextToken();	
	}

}
