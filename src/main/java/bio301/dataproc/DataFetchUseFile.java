/*
 * Reads delimited text lines from a LineFileReader and gives one key field and one answer field
 * per line. The constructor and each getNextRow call prefetch the next line that passes
 * validateLine into targetStr, and null there means the input is used up. Fields are found by
 * counting delimiter characters, so empty fields between adjacent delimiters keep their positions.
 */
package bio301.dataproc;

import bio301.fileutil.LineFileReader;

import java.util.StringTokenizer;

public class DataFetchUseFile implements DataFetch {

	private LineFileReader lfr;
	private String theLineBreaker;
	private String theDelimiter;
	private int keyIndex;
	private int ansIndex;
	/**
	 * Expected number of fields; a line passes only if it holds exactly theColCnt-1 delimiter
	 * characters.
	 */
	private int theColCnt;

	protected String targetStr;
	protected String keyValue;
	protected String ansValue;

	private boolean enableEmpty = true;
	
	private TokenPreprocessor keyPreprocessor = null;
	private TokenPreprocessor ansPreprocessor = null;
	
	public DataFetchUseFile(LineFileReader theLfr, String delimiter,
		 					int keyIdx, int ansIdx, int colCnt, boolean empty) {
		lfr = theLfr;
		theDelimiter = delimiter;
		keyIndex = keyIdx;
		ansIndex = ansIdx;
		theColCnt = colCnt;
		enableEmpty = empty;
		
		// Prefetches the first acceptable line so hasMoreData is correct before the first
		// getNextRow.
		getNextValidRow();
	}

	public DataFetchUseFile(LineFileReader theLfr, String delimiter,
		 					int keyIdx, int ansIdx, int colCnt) {
		this (theLfr, delimiter, keyIdx, ansIdx, colCnt, true);
	}

	public void setKeyProcessor(TokenPreprocessor processor) {
		keyPreprocessor = processor;
	}

	public void setAnsProcessor(TokenPreprocessor processor) {
		ansPreprocessor = processor;
	}

	private void getNextValidRow() {
		String tmpStr = null;
		
		while (lfr.hasMoreLine()) {
			tmpStr = lfr.getNextLine();
			if (this.validateLine(tmpStr)) {
				break;
			}
			// Reset so that when no line passes, targetStr ends up null and hasMoreData turns
			// false.
			tmpStr = null;
		}

		targetStr = tmpStr;
	}

	public boolean validateLine (String inputLine) {
		// returnDelims is true, so each delimiter character comes back as its own one-character
		// token.
		StringTokenizer st1 = new StringTokenizer(inputLine, theDelimiter, true);
		
		if (keyPreprocessor != null) {
			if (enableEmpty == false) {
    	        if (keyPreprocessor.preprocess(getIthToken(inputLine, keyIndex)).
					                              compareTo("") == 0) {
					return false;
				}
			}
		} else {
			if (enableEmpty == false) {
        	    if (getIthToken(inputLine, keyIndex).compareTo("") == 0) {
            	    return false;
				}
			}
		}

		if (ansPreprocessor != null) {
			if (enableEmpty == false) {
    	        if (ansPreprocessor.preprocess(getIthToken(inputLine, ansIndex)).
					                                      compareTo("") == 0) {
					return false;
				}
			}
		} else {
			if (enableEmpty == false) {
	           	if (getIthToken(inputLine, ansIndex).compareTo("") == 0) {
					return false;
				}
			}
		}

		// Counts delimiters rather than fields so empty fields still count: with a tab delimiter
		// and colCnt 3, "a\t\tb" has two tabs and passes.
		int dlmCnt = 0;
		while (st1.hasMoreTokens()) {
			String tmpStr = st1.nextToken();
			
			if (theDelimiter.indexOf(tmpStr) != -1) {
				dlmCnt ++;
			}
		}

		if (dlmCnt == (theColCnt-1)) return true;
		else return false;
	}

	public boolean hasMoreData() {
		if(targetStr != null) return true;
		else return false;	
	}

	public String getNextRowKeyData(String lineIn) {
		return getIthToken(lineIn, keyIndex);
	}

	public String getNextRowAnsData(String lineIn) {
		return getIthToken(lineIn, ansIndex);
	}

	/**
	 * Fields must be taken from targetStr before getNextValidRow replaces it with the next line.
	 */
	public void getNextRow() {
		keyValue = getNextRowKeyData(targetStr);
		ansValue = getNextRowAnsData(targetStr);

		if (keyPreprocessor != null) {
			keyValue = keyPreprocessor.preprocess(keyValue);
		}
		
		if (ansPreprocessor != null) {
			ansValue = ansPreprocessor.preprocess(ansValue);
		}

		getNextValidRow();
	}
	
	/**
	 * Returns field x (1-based): consumes tokens until x-1 delimiters have passed, then takes the
	 * next token, giving "" if that is a delimiter or nothing is left. For "a\t\tb" with tab, x=2
	 * hits the second tab and gives "", and x=3 gives "b".
	 */
	protected String getIthToken(String theLine, int x) {
		StringTokenizer st1 = new StringTokenizer(theLine, theDelimiter, true);
		String tmpStr = null;

		int i = 1;
		while (i < x) {
			if (st1.hasMoreTokens()) {
				tmpStr = st1.nextToken();
			} else {
				break;
			}
			
			if (theDelimiter.indexOf(tmpStr) != -1) {
				i ++;
			}
		}

		if (st1.hasMoreTokens()) {
			tmpStr = st1.nextToken();
			if (theDelimiter.indexOf(tmpStr) != -1) {
				tmpStr = "";
			}
		} else {
			tmpStr = "";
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
		lfr.close();
	}
}
