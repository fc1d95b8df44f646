/*
 * Profiles a delimited text resource loaded from the classpath through JarLineFileReader, in three
 * passes that must run in order. The first pass guesses the line breaker, the second uses it to
 * find a single-character delimiter and the column count, and the third uses both to record, per
 * column, integer parsing, emptiness and maximum length. Results go into public fields that the
 * next pass and report read. Passing only1K as true stops a pass after 1000 lines, and the process
 * ends if no delimiter survives.
 */
package bio301.fileutil;

import java.util.StringTokenizer;

public class JarFileFormatAnalyzer {
	  /**
	   * Bounds the character codes that can be delimiter candidates and the column indexes, both
	   * below 256.
	   */
	  static final int MaxCol = 256;
	  /**
	   * Pass checkOnly1k as only1K to stop after 1000 lines; checkAll, which is false, reads
	   * everything.
	   */
	  public static final boolean checkOnly1k = true;
	  public static final boolean checkAll = false;
	  
	  public boolean[] notNull = new boolean[MaxCol];
	  public int[] maxLength = new int[MaxCol];
	  public boolean[] isInteger = new boolean[MaxCol];
	  public int maxColCnt;
	  public int minColCnt = 0;
	  public int theColCnt;
	  public long lineCount;
	  /**
	   * Holds the last line that set a new maximum or minimum field count; stays null if every
	   * line had the expected count.
	   */
	  public String badLineMax = null;
	  public String badLineMin = null;

	  public String theLineBreaker = null;
	  public String theDelimiter = null;

	  /**
	   * Per-character state: delCnt holds the count from the first line the character appeared on
	   * (-1 if never seen), newDelCnt counts the current line, and isDelimiter stays true while
	   * counts keep matching.
	   */
	  private boolean[] isDelimiter = new boolean[MaxCol]; 
	  private int[] delCnt = new int[MaxCol];
	  private int[] newDelCnt = new int[MaxCol];


	  private String checkFilename;

	  public JarFileFormatAnalyzer(String filename)
	  {
		  checkFilename = filename;
	  }


	  /**
	   * Must run before each delimiter pass, because these tables carry state across lines.
	   */
	  private void init()
	  {
	    for (int i = 0; i < MaxCol; i++) {
	      isDelimiter[i] = true;
	      delCnt[i] = -1;
	      newDelCnt[i] = 0;
	    }
	  }

	  /**
	   * Resets only the first colCnt entries; min and max start at colCnt, so only lines that
	   * differ from colCnt are recorded as bad.
	   */
	  private void init(int colCnt)
	  {
	    for (int i = 0; i < colCnt; i++) {
	      notNull[i] = true;
	      maxLength[i] = 0;
	      isInteger[i] = true;
	    }
	    minColCnt = colCnt;
	    maxColCnt = colCnt;
	    theColCnt = colCnt;
	  }

	  public void analysisLineBreaker()
	  {
	    analysisLineBreaker(false);
	  }

	  /**
	   * Counts lines that contain \r; splitting on \n leaves a trailing \r on CRLF lines.
	   */
	  public void analysisLineBreaker(boolean only1K)
	  {
	    JarLineFileReader lfr = new JarLineFileReader(checkFilename);
	    long crlfLineCount = 0L;
	    lineCount = 0L;
	    while (lfr.hasMoreLine()) {
	      String tmpStr = lfr.getNextLine();
	      lineCount += 1L;
	      if ((lineCount > 1000L) && (only1K)) {
	        break;
	      }
	      if (tmpStr.indexOf("\r") != -1) {
	        crlfLineCount += 1L;
	      }
	    }
	    lfr.close();
	    // Majority vote, with ties going to \n: 6 CR lines out of 10 gives 6 > 4, so \r\n.
	    if (crlfLineCount > lineCount - crlfLineCount){
	      this.theLineBreaker = "\r\n";
	    } else {
	      this.theLineBreaker = "\n";
	    }
	  }

	  public void analysisDelimiter(String lineBreaker)
	  {
	    analysisDelimiter(lineBreaker, false);
	  }

	  // a delimiter candidate is a character that occurs equally often on every line
	  public void analysisDelimiter(String lineBreaker, boolean only1K) {
	    JarLineFileReader lfr = new JarLineFileReader(this.checkFilename, lineBreaker, null);
	    init();
	    lineCount = 0L;
	    while (lfr.hasMoreLine()) {
	      String tmpStr = lfr.getNextLine();
	      lineCount += 1L;
	      if ((lineCount > 1000L) && (only1K)) {
	        break;
	      }
	      int i;
	      for (i = 0; i < tmpStr.length(); i++) {
	        // Characters at or above 256 are not counted.
	        if (tmpStr.charAt(i) < MaxCol) {
	          newDelCnt[tmpStr.charAt(i)] += 1;
	        }
	      }
	      for (i = 0; i < MaxCol; i++) {
	        // Drops a character whose count on this line differs from its first recorded count,
	        // including a count of zero.
	        if ((delCnt[i] != -1) && (newDelCnt[i] != delCnt[i])) {
	          isDelimiter[i] = false;
	        }
	        if ((delCnt[i] == -1) && (newDelCnt[i] != 0))
	        {
	          delCnt[i] = newDelCnt[i];
	          if (lineCount > 1L) {
	            isDelimiter[i] = false;
	          }
	        }
	        newDelCnt[i] = 0;
	      }
	    }
	    lfr.close();
	    int i;
	    // Takes the surviving candidate with the lowest character code; for lines x;y and z;w that
	    // is ; with count 1, so theColCnt is 2.
	    for (i = 0; (i < MaxCol) && ((delCnt[i] == -1) || (!isDelimiter[i])); i++);
	    if (i == MaxCol) {
	      System.err.println("potential delimiter zero: " + checkFilename);
	      System.exit(1);
	    }
	    theDelimiter = ("" + (char)i);
	    theColCnt = (delCnt[i] + 1);
	  }

	  public void analysis(int colCnt, String delimiter, String lineBreaker)
	  {
	    analysis(colCnt, delimiter, lineBreaker, false);
	  }

	  /**
	   * Tokens are split on the delimiter, and the delimiters come back as tokens, so dCnt counts
	   * delimiters and indexes the current column.
	   */
	  public void analysis(int colCnt, String delimiter, String lineBreaker, boolean only1K) {
	    boolean[] tokenChk = new boolean[MaxCol];
	    init(colCnt);

	    JarLineFileReader lfr = new JarLineFileReader(this.checkFilename, lineBreaker, null);
	    lineCount = 0L;
	    while (lfr.hasMoreLine()) {
	      lineCount += 1L;
	      if ((lineCount > 1000L) && (only1K)) {
	        break;
	      }
	      String tmpStr = lfr.getNextLine();
	      StringTokenizer st = new StringTokenizer(tmpStr, delimiter, true);

	      int dCnt = 0;
	      tokenChk[0] = false;
	      int i;
	      for (i = 0; i < colCnt; i++)
	      {
	        // Clears the per-line column marks; an empty field produces no token, so its column
	        // stays unmarked.
	        tokenChk[i] = false;
	      }
	      while (st.hasMoreTokens()) {
	        String tokenStr = st.nextToken();
	        // Returned delimiters are one-character tokens found in the delimiter string; other
	        // tokens are field text.
	        if (delimiter.indexOf(tokenStr) != -1)
	        {
	          dCnt++;
	        }
	        else
	        {
	          tokenChk[dCnt] = true;

	          for (i = 0; i < tokenStr.length(); i++) {
	            try
	            {
	              // Any non-empty value that fails int parsing, such as 3.5 or a value past int
	              // range, marks the column non-integer.
	              Integer.parseInt(tokenStr);
	            } catch (NumberFormatException ex) {
	              isInteger[dCnt] = false;
	            }
	          }

	          if (tokenStr.length() > maxLength[dCnt]) {
	            maxLength[dCnt] = tokenStr.length();
	          }
	        }
	      }

	      for (i = 0; i < colCnt; i++) {
	        // A column that is empty or missing on any line is marked nullable.
	        if (!tokenChk[i]) {
	          notNull[i] = false;
	        }
	      }
	      // Compares this line's field count, dCnt+1, with the extremes so far and keeps the line
	      // that set a new one.
	      if (dCnt + 1 > maxColCnt) {
	        maxColCnt = (dCnt + 1);
	        badLineMax = tmpStr;
	      }
	      if (dCnt + 1 < minColCnt) {
	        minColCnt = (dCnt + 1);
	        badLineMin = tmpStr;
	      }

	    }

	    lfr.close();
	  }

	  /**
	   * Needs theLineBreaker and theDelimiter from the first two passes; per-column output covers
	   * the first theColCnt columns.
	   */
	  public void report() {
	    System.out.print("line breaker: ");
	    if (theLineBreaker.compareTo("\n") == 0)
	      System.out.println("\\n");
	    else {
	      System.out.println("\\r\\n");
	    }
	    System.out.print("delimiter: ");
	    if (theDelimiter.compareTo("\t") == 0)
	      System.out.println("<TAB>");
	    else if (theDelimiter.compareTo(" ") == 0)
	      System.out.println("<SPACE>");
	    else {
	      System.out.println(theDelimiter);
	    }
	    if (this.badLineMax != null) {
	      System.out.println("bad line for max:" + badLineMax);
	    }
	    if (this.badLineMin != null) {
	      System.out.println("bad line for min:" + badLineMin);
	    }
	    System.out.print("Integer Check:");
	    for (int i = 0; i < theColCnt; i++) {
	      if (isInteger[i])
	        System.out.print("\ttrue");
	      else {
	        System.out.print("\tfalse");
	      }
	    }
	    System.out.println();

	    System.out.print("Nullity Check:");
	    for (int i = 0; i < theColCnt; i++) {
	      if (notNull[i])
	        System.out.print("\tnotNull");
	      else {
	        System.out.print("\tnull");
	      }
	    }
	    System.out.println();

	    System.out.print("Lengths:      ");
	    for (int i = 0; i < theColCnt; i++) {
	      System.out.print("\t" + maxLength[i]);
	    }

	    System.out.println();
	    System.out.println("maximum column count: " + maxColCnt);
	    System.out.println("minimum column count: " + minColCnt);
	    System.out.println("line count:" + this.lineCount);
	  }

	  /**
	   * Runs the passes in order on the resource named by args[0]; checkAll leaves only1K off, so
	   * the whole resource is read.
	   */
	  public static void main(String[] args) {
	    JarFileFormatAnalyzer fda = new JarFileFormatAnalyzer(args[0]);

	    fda.analysisLineBreaker(checkAll);
	    fda.analysisDelimiter(fda.theLineBreaker, checkAll);
	    fda.analysis(fda.theColCnt, fda.theDelimiter, fda.theLineBreaker);
	    fda.report();
	  }
	}
