/*
 * Reverses the parent's test: leading lines without the prefix are skipped until one has it.
 */
package bio301.fileutil;

public class LineFileSkipByNotStartWith extends LineFileSkipByStartWith{
	public LineFileSkipByNotStartWith(String inStr) {
		super(inStr);
	}

	public boolean endSkip(String inStr) {
		return !super.endSkip(inStr);
	}
}
