/*
 * Splits a file on disk into lines on a chosen breaker, keeping one line of look-ahead so that
 * hasMoreLine works before getNextLine. Chunks of up to 1024 characters build up in preStr, and
 * each fetch cuts off the text before the first breaker. A missing file or a read error ends the
 * process.
 */
package bio301.fileutil;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class LineFileReader {
	final int iMax = 1024;
	private FileReader dataFile;
	private String theLineBreaker;
	private String preStr = "";
	private String nextLine = "";

	/**
	 * Prefetches the first line, then lets lfs drop leading lines until endSkip returns true; that
	 * line is returned first.
	 */
	public LineFileReader(String filename, String lineBreaker, LineFileSkip lfs) {
		try {
			// FileReader decodes with the platform default charset.
			dataFile = new FileReader(filename);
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
		} catch (FileNotFoundException ex) {
			System.err.println("FileNotFoundException: " + filename);
			System.exit(1);
		}
	}

	public LineFileReader(String filename, LineFileSkip lfs) {
		this(filename, "\n", lfs);
	}

	public LineFileReader(String filename) {
		this(filename, "\n", null);
	}

	private void fetchNextLine() {
		char[] cbuf = new char[iMax];
		int readin = 0;
		try{
			//	read until preStr holds a line breaker or the stream ends
			while ((preStr.indexOf(theLineBreaker) == -1) && (readin != -1)) {
				readin = dataFile.read(cbuf, 0, iMax);
				if (readin != -1) {
					String tmpStr = new String(cbuf, 0, readin);
					preStr += tmpStr;
				}
			}

			// Leftover text without a breaker becomes the last line; an empty buffer at end of
			// stream sets null, so a file ending in a breaker gives no empty last line.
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
	 * Returns the look-ahead line and fetches the next one.
	 */
	public String getNextLine() {
		String tmpStr = nextLine;
		fetchNextLine();
		return tmpStr;
	}

	public void close() {
		try {
			dataFile.close();
		} catch (IOException ex) {
			System.err.println("IOException: " + dataFile.toString());
			System.exit(1);
		}
	}

}
