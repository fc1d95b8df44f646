package bio301.dataproc;

/**
 * Works on strings where an escape character (backslash by default) protects the next character
 * and a delimiter (colon by default) splits them. parseSeparate splits at the first unescaped
 * delimiter into preStr and postStr, removing escapes only before that point. processAll removes
 * every escape, and reverseTokenizer adds escapes before delimiters, escape characters or both.
 * main prints each variant for its arguments.
 */
public class EscapeStringTokenizer {
	private char escapeChar = '\\';
	private char delimiter = ':';
	
	private String preStr = "";
	private String postStr = "";

	public EscapeStringTokenizer(char theEscapeChar, char theDelimiter) {
		escapeChar = theEscapeChar;
		delimiter = theDelimiter;
	}
	
	public EscapeStringTokenizer() {
	}
	
	public String getPreStr() {
		return preStr;
	}
	
	public String getPostStr() {
		return postStr;
	}
	
	/**
	 * "a\:b:c" gives preStr "a:b" and postStr "c". With no unescaped delimiter the text goes to
	 * postStr and preStr is left empty, unless the string ends right after an escape pair, in
	 * which case it stays in preStr.
	 */
	public void parseSeparate(String inStr) {
		preStr = "";
		postStr = "";
		
		int index1 = 0, index2 = -1, delIndex1;
		
		while ((index2 = inStr.indexOf(escapeChar, index1)) != -1) {
			delIndex1 = inStr.indexOf(delimiter, index1);
			
			// A delimiter at or after the escape is not decided yet, because the escape may
			// protect it; only one found before the escape splits the string.
			if (delIndex1 >= index2) {
				delIndex1 = -1;
			}
			
			if (delIndex1 != -1) { // 找到分隔的符號
				preStr = preStr + inStr.substring(index1, delIndex1);
				// postStr is taken raw and keeps its escapes.
				postStr = inStr.substring(delIndex1+1);
				return;
			}

			if (inStr.length() > index2 + 1) {
				preStr = preStr + inStr.substring(index1, index2) +
				                  inStr.charAt(index2+1);
			} else {
				preStr = preStr + inStr.substring(index1, index2);
			}

			// Skips the escape and the character it protects; a lone escape at the very end is
			// just dropped.
			index1 = index2 + 2;
		}
		
		if (index1 < inStr.length()) {
			delIndex1 = inStr.indexOf(delimiter, index1);
			if (delIndex1 != -1) { // 找到分隔的符號
				preStr = preStr + inStr.substring(index1, delIndex1);
				postStr = inStr.substring(delIndex1+1);
				return;
			}
			
			postStr = preStr + inStr.substring(index1);
			preStr = "";
		}

		return;
	}
	
	/**
	 * Drops each escape and keeps the next character literally: "a\:b\\c" becomes "a:b\c".
	 */
	public String processAll(String inStr) {
		String ansStr = "";

		int index1 = 0, index2 = -1;
		
		while ((index2 = inStr.indexOf(escapeChar, index1)) != -1) {
			if (inStr.length() > index2 + 1) {
				ansStr = ansStr + inStr.substring(index1, index2) + 
				                  inStr.charAt(index2+1);
			} else {
				ansStr = ansStr + inStr.substring(index1, index2);
			}

			index1 = index2 + 2;
		}
		
		if (inStr.length() > index1) {
			ansStr = ansStr + inStr.substring(index1);
		}

		return ansStr;
	}

	/**
	 * With both flags true this undoes processAll: "a:b\c" becomes "a\:b\\c". A false flag copies
	 * that character without an escape.
	 */
	public String reverseTokenizer(String inStr, 
			boolean handleDelimiter, boolean handleEscape) {
			
		String ansStr = "";
		
		int indexEscape = -1, indexDelimiter = -1, index1 = 0, index2 = 0;
		
		// both positions are searched on every pass, so the earlier one is handled first
		while (((indexEscape = inStr.indexOf(escapeChar, index2)) != -1) |
				((indexDelimiter = inStr.indexOf(delimiter, index2)) != -1)) {
            
            if (indexEscape == -1) {
            	index1 = indexDelimiter;
            } else if (indexDelimiter == -1) {
            	index1 = indexEscape;
            } else {
            	index1 = (indexEscape < indexDelimiter)?
            	          indexEscape:indexDelimiter;
            }

            // Copies the plain text between the last special character and this one.
            ansStr = ansStr + inStr.substring(index2, index1);
			
			if (index1 == indexDelimiter) {
				if (handleDelimiter) {
					ansStr = ansStr + "" + escapeChar + delimiter;
				} else {
					ansStr = ansStr + delimiter;
				}
				// Moves one past the special character so the next search starts after it.
				index2 = index1 + 1;
			}
			
			if (index1 == indexEscape) {
				if (handleEscape) {
					ansStr = ansStr + "" + escapeChar + escapeChar;
				} else {
					ansStr = ansStr + escapeChar;
				}
				index2 = index1 + 1;
			}
		}
		
		if (inStr.length() > index2) {
			ansStr = ansStr + inStr.substring(index2);
		}
		
		return ansStr;
	}
	
    /**
     * Runs each argument through every method with the default escape and delimiter, for checking
     * by hand.
     */
    public static void main(String[] args) {
		EscapeStringTokenizer est = new EscapeStringTokenizer();
    	for (int i = 0; i < args.length; i++) {
    		System.out.println();
    		System.out.println(i+":"+args[i]);
    		System.out.println("all:"+est.processAll(args[i]));
    		System.out.println("reverseTT:"+est.reverseTokenizer(args[i], true, true));
    		System.out.println("reverseTF:"+est.reverseTokenizer(args[i], true, false));
    		System.out.println("reverseFF:"+est.reverseTokenizer(args[i], false, false));
    		System.out.println("reverseFT:"+est.reverseTokenizer(args[i], false, true));
			est.parseSeparate(args[i]);
			System.out.println("pre:"+est.getPreStr());
			System.out.println("post:"+est.getPostStr());
		}

    	return;
    }
}
