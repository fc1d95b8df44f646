/*
 * Reader constructors call init, then endSkip on each leading line until it returns true.
 */
package bio301.fileutil;

public abstract interface LineFileSkip {
	public abstract void init();

	public abstract boolean endSkip(String inStr);
}
