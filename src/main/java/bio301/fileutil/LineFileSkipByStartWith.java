/*
 * Skips leading lines that begin with the prefix; reading starts at the first line that does not.
 */
package bio301.fileutil;

public class LineFileSkipByStartWith implements LineFileSkip {
	private String startWith = null;
	public LineFileSkipByStartWith(String inStr){
		startWith = inStr;
	}

	public void init() {
	}

	public boolean endSkip(String inStr) {
		return !inStr.startsWith(startWith);
	}
}
