/*
 * Runs one SQL query when constructed and walks its result set, giving one key column and one
 * answer column per row. The constructor and each getNextRow call move the cursor to the next row
 * that passes validateLine, so hasMoreData tells whether a current row is waiting to be read.
 * getNextRow copies that row's two columns, applies the optional preprocessors, then moves ahead.
 * The first row is validated in the constructor, before any preprocessor can be set. Any
 * SQLException prints a message and ends the process.
 */
package bio301.dataproc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DataFetchUseDatabase implements DataFetch {

	private Connection dbCon;
	private String queryStr;
	private Statement queryStmt;
	/**
	 * 1-based column numbers, passed straight to ResultSet.getString.
	 */
	private int keyIndex;
	private int ansIndex;
	/**
	 * True while curRs sits on a row that passed validateLine and has not yet been consumed by
	 * getNextRow.
	 */
	private boolean hasNextValidLine = false;

	/**
	 * When false, rows whose key or answer is empty are skipped; SQL NULL counts as empty.
	 */
	private boolean enableEmpty = true;
	protected ResultSet curRs;
	protected String keyValue;
	protected String ansValue;
	
	private TokenPreprocessor keyPreprocessor = null;
	private TokenPreprocessor ansPreprocessor = null;
	
	public DataFetchUseDatabase(Connection con, String query, 
	                            int keyIdx, int ansIdx, boolean empty) {
		dbCon = con;
		queryStr = query;
		keyIndex = keyIdx;
		ansIndex = ansIdx;
		enableEmpty = empty;

    	try {
    		queryStmt = dbCon.createStatement();
    		curRs = queryStmt.executeQuery(queryStr);
    	
    	} catch (SQLException ex){
        	// handle any errors
        	System.err.println("SQLException: " + ex.getMessage());
        	ex.printStackTrace();
        	System.exit(1);
    	}
		// Puts the cursor on the first acceptable row, so hasMoreData is correct before the first
		// getNextRow.
		getNextValidRow();
	}

	public DataFetchUseDatabase(Connection con, String query, 
	                    		int keyIdx, int ansIdx) {
		this (con, query, keyIdx, ansIdx, true);
	}

	public void setKeyProcessor(TokenPreprocessor processor) {
		keyPreprocessor = processor;
	}

	public void setAnsProcessor(TokenPreprocessor processor) {
		ansPreprocessor = processor;
	}

	protected void getNextValidRow() {
		try {
			// The first next() moves onto the first row; the do-while then checks rows until one
			// passes or the set runs out, leaving the flag false.
			if (curRs.next() == false) {
				hasNextValidLine = false;
				return;
			}

			do {
				if (this.validateLine(curRs)) {
					hasNextValidLine = true;
					return;
				}
				hasNextValidLine = false;
    		} while(curRs.next()); 
    	} catch (SQLException ex){
        	// handle any errors
        	System.err.println("SQLException: " + ex.getMessage());
        	ex.printStackTrace();
        	System.exit(1);
    	}
	}

	/**
	 * Rejects a row only when enableEmpty is false and the key or answer, after its preprocessor
	 * if one is set, equals the empty string; with enableEmpty true every row passes.
	 */
	public boolean validateLine (ResultSet rs) {
		if (keyPreprocessor != null) {
			if (enableEmpty == false) {
				if (keyPreprocessor.preprocess(getIthToken(rs, keyIndex)).
				                                          compareTo("") == 0) {
					return false;
				}
			}
		} else {
			if (enableEmpty == false) {
				if (getIthToken(rs, keyIndex).compareTo("") == 0) {
					return false;
				}
			}
		}

		if (ansPreprocessor != null) {
			if (enableEmpty == false) {
				if (ansPreprocessor.preprocess(getIthToken(rs, ansIndex)).
					                                      compareTo("") == 0) {
        	        return false;
				}
			}
		} else {
			if (enableEmpty == false) {
				if (getIthToken(rs, ansIndex).compareTo("") == 0) {
           			return false;
				}
			}
		}

		return true;		
	}

	public boolean hasMoreData() {
		return hasNextValidLine;	
	}

	public String getNextRowKeyData(ResultSet rs) {
		return getIthToken(rs, keyIndex);
	}

	public String getNextRowAnsData(ResultSet rs) {
		return getIthToken(rs, ansIndex);
	}

	public void getNextRow() {
		// Columns must be read before getNextValidRow moves the cursor, which is why the advance
		// comes last.
		keyValue = getNextRowKeyData(curRs);
		ansValue = getNextRowAnsData(curRs);
		
		if (keyPreprocessor != null) {
			keyValue = keyPreprocessor.preprocess(keyValue);
		}
		
		if (ansPreprocessor != null) {
			ansValue = ansPreprocessor.preprocess(ansValue);
		}
		
		getNextValidRow();
	}
	
	protected String getIthToken(ResultSet rs, int x) {
		String tmpStr = null;
		
		try {
			tmpStr = rs.getString(x);
			// getString gives null for SQL NULL; wasNull turns that into "", so callers can
			// compare without a null check.
			if (rs.wasNull()) {
				tmpStr = "";
			}
    	} catch (SQLException ex){
        	// handle any errors
        	System.err.println("SQLException: " + ex.getMessage());
        	ex.printStackTrace();
        	System.exit(1);
    	}
		return tmpStr;
	}

	public String getKeyValue(){
		return keyValue;
	}

	public String getAnsValue() {
		return ansValue;
	}

	public void close(){
		try {
	    	curRs.close();
	        queryStmt.close();
		} catch (SQLException ex){
			// handle any errors
        	System.err.println("SQLException: " + ex.getMessage());
			ex.printStackTrace();
        	System.exit(1);
		}
	}
}
