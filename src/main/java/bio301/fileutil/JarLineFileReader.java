/*
 * Splits a classpath resource into lines on a chosen breaker, keeping one line of look-ahead in
 * nextLine so that hasMoreLine can answer before getNextLine is called. Text is read in chunks of
 * up to 1024 characters into preStr, and each fetch cuts the next line from the front of it; null
 * in nextLine marks the end.
 */
package bio301.fileutil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JarLineFileReader {
	final int iMax = 1024;
	private FileReader dataFile;
	private String theLineBreaker;
	private String preStr = "";
	private String nextLine = "";
	private InputStream is = null;
	private BufferedReader br = null;

	/**
	 * Loads the first line, then lets lfs drop leading lines until endSkip returns true; that line
	 * stays as the first one returned. Any failure here prints a message and exits.
	 */
	public JarLineFileReader(String filename, String lineBreaker, LineFileSkip lfs) {
		try {
			is = this.getClass().getResourceAsStream(filename);
			br = new BufferedReader(new InputStreamReader(is));
			theLineBreaker = lineBreaker;
			fetchNextLine();

			if (lfs != null) {
				lfs.init();
				while (hasMoreLine()) {
					if (!lfs.endSkip(nextLine)) {
						fetchNextLine();
					}
					else {
						break;
					}
				}
			}
		} catch (Exception ex) {
			System.err.println("FileNotFoundException: " + filename);
			ex.printStackTrace();
			System.exit(1);
		} 
	}

	public JarLineFileReader(String filename, LineFileSkip lfs) {
		this(filename, "\n", lfs);
	}

	public JarLineFileReader(String filename) {
		this(filename, "\n", null);
	}

	private void fetchNextLine() {
		char[] cbuf = new char[iMax];
		int readin = 0;
		try{
			//	read until preStr holds a line breaker or the stream ends
			while ((preStr.indexOf(theLineBreaker) == -1) && (readin != -1)) {
				readin = br.read(cbuf, 0, iMax);
				if (readin != -1) {
					String tmpStr = new String(cbuf, 0, readin);
					preStr += tmpStr;
				}
			}

			// With no breaker left, leftover text becomes the final line, and an empty buffer at
			// end of stream sets null. Text that ends with a breaker therefore yields no empty
			// last line.
			if (preStr.indexOf(theLineBreaker) == -1) {
				if ((preStr.length() <= 0) && (readin == -1)) {
					nextLine = null;
				} else {
					nextLine = preStr;
					preStr = "";
				}
			} else {
				//  there is a <theLineBreaker>
				nextLine = preStr.substring(0, preStr.indexOf(theLineBreaker));
				preStr = preStr.substring(preStr.indexOf(theLineBreaker)
						+ theLineBreaker.length());
			}

		} catch (IOException ex) {
			System.err.println("IOException: " + ex.toString());
			System.exit(1);
		} 

	}


	public boolean hasMoreLine() {
		if (nextLine != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the look-ahead line, then fetches the following one.
	 */
	public String getNextLine() {
		String tmpStr = nextLine;
		fetchNextLine();
		return tmpStr;
	}

	public void close() {
		try {
			br.close();
		} catch (IOException ex) {
			System.err.println("IOException: " + br.toString());
			ex.printStackTrace();
			System.exit(1);
		}
	}

}
