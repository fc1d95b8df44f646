/*
 * Trims a token at a marker string: fromRight drops the last marker and everything after it, and
 * fromLeft drops the first marker and everything before it. A positive range allows the cut only
 * when the dropped text beside the marker is at most range characters; zero means no limit.
 * getDefaultTokenPreprocessor builds one from a compact definition string, and toString writes
 * that same form.
 */
package bio301.dataproc;

public class DefaultTokenPreprocessor implements TokenPreprocessor {
	public final static boolean fromLeft = false;
	public final static boolean fromRight = true;

	private boolean theDirection = fromRight;
	private int theRange = 0;
	private String theSkipStr = null;

	public DefaultTokenPreprocessor (String skipStr, int range,
	                                 boolean direction) {
		theSkipStr = skipStr;
		theRange = range;
		theDirection = direction;
	}

	/**
	 * Keeps the field defaults: fromRight with range 0, so it always cuts at the last marker.
	 */
	public DefaultTokenPreprocessor (String skipStr) {
		theSkipStr = skipStr;
	}

	public String preprocess(String inStr) {
		if (inStr == null) {
			return null;
		}

		if (theDirection == fromRight) {
			int skipPos = inStr.lastIndexOf(theSkipStr);

     	    if (skipPos == -1) { // 沒有找到
       	    	return inStr;
     		} else if (theRange == 0) {
				return inStr.substring(0, skipPos);
			} else if (theRange > 0) {
				// Counts the characters after the marker: "abc.12" with marker "." and range 2 has
				// a tail of 2 and gives "abc", while range 1 leaves it unchanged.
				if (inStr.length()-skipPos-theSkipStr.length() <= theRange) {
					return inStr.substring(0, skipPos);
				}
			}
		} else {
			int skipPos = inStr.indexOf(theSkipStr);
			
			if (skipPos == -1) { // 沒有找到
       	    	return inStr;
     		} else if (theRange == 0) {
				return inStr.substring(skipPos+theSkipStr.length(), inStr.length());
			} else if (theRange > 0) {
				// skipPos equals the number of characters before the marker.
				if (skipPos <= theRange) {
					return inStr.substring(skipPos+theSkipStr.length(), inStr.length());
				}
			}
		}

		// Reached when the range limit is exceeded or range is negative; the input comes back
		// unchanged.
		return inStr;
	}
	
	// Definition string: 'R' or 'L', then the range digits, then the skip string
	public static DefaultTokenPreprocessor getDefaultTokenPreprocessor(String inStr) {
		// "R12x" gives fromRight, range 12, marker "x"; a zero or absent range or a missing marker
		// ends the process, and an empty string throws at charAt(0).
		boolean direction = false;
		String skipStr = "";
		int range = 0;
		int i;
		
		if (inStr.charAt(0) == 'R') {
			direction = fromRight;
		} else if (inStr.charAt(0) == 'L') {
			direction = fromLeft;
		} else {
			System.err.println("Error token preprocessor definition string: "+inStr);
			System.exit(1);
		}
		
		for (i=1; i < inStr.length(); i++) {
			if (Character.isDigit(inStr.charAt(i))) {
				range *= 10;
				range += Integer.parseInt(""+inStr.charAt(i));
			} else {
				break;
			}
		}
		
		if (range == 0) {
			System.err.println("Error token preprocessor definition string: "+inStr);
			System.exit(1);
		}
		
		if (i < inStr.length()) {
			skipStr = inStr.substring(i);
		} else {
			System.err.println("Error token preprocessor definition string: "+inStr);
			System.exit(1);
		}

		return new DefaultTokenPreprocessor(skipStr, range, direction);	
	}

	public String toString() {
		if (theDirection == fromLeft) {
			return "L" + theRange + theSkipStr;
		} else {
			return "R" + theRange + theSkipStr;
		}
	}
}
