/*
 * Skips the first n lines: endSkip returns true from its (n+1)th call, so with n=2 reading starts
 * at the third line.
 */
package bio301.fileutil;

public class LineFileSkipByFirstLines implements LineFileSkip {
	private int lineCnt = 0;
	private int lineSkip = 0;

	public LineFileSkipByFirstLines(int n){
		lineSkip = n;
	}

	public void init() {
		lineCnt = 0;
	}

	public boolean endSkip(String inStr) {
		lineCnt += 1;
		if (lineCnt > lineSkip) {
			return true;
		}
		return false;
	}
}
