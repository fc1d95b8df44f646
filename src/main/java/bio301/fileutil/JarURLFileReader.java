/*
 * Reads the lines of a named entry inside a jar addressed by URL, splitting on a chosen breaker
 * with one line of look-ahead, as the other line readers do. Errors are shown in a Swing dialog
 * instead of ending the process. nextLine starts as null, so after a failed open hasMoreLine
 * returns false.
 */
package bio301.fileutil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;

import javax.swing.JOptionPane;

public class JarURLFileReader{
	final int iMax = 1024;
	private String theLineBreaker;
	private String preStr = "";
	private String nextLine = null;
	private InputStream is = null;
	private BufferedReader br = null;
	private URL url = null;
	private String filepath = null;
	private JarURLConnection jarConnection = null;
	
	public JarURLFileReader(String filepath, String lineBreaker, LineFileSkip lfs) {
		try {
			// The entry name is the last path segment with .jar removed; replaceAll treats its
			// pattern as a regular expression, so the dot matches any character. Example:
			// file:/data/genes.jar opens jar:file:/data/genes.jar!/genes.
			String filename = filepath.substring(filepath.lastIndexOf("/")+1).replaceAll(".jar", "");
			url = new URL("jar:"+filepath+"!/"+filename);
			System.out.println("Connecting to:"+url.toString());
			
			jarConnection = (JarURLConnection) url.openConnection();
			is = jarConnection.getInputStream();
			br = new BufferedReader(new InputStreamReader(is));

			theLineBreaker = lineBreaker;
			// Loads the first line before any skipping; lfs then drops leading lines until endSkip
			// returns true, and that line is returned first.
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
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, ex, null, JOptionPane.ERROR_MESSAGE);
		} catch (IOException exx) {
			JOptionPane.showMessageDialog(null, exx, null, JOptionPane.ERROR_MESSAGE);
		}
	}

	public JarURLFileReader(String filename) {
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

			// Leftover text without a breaker becomes the last line; an empty buffer at end of
			// stream sets null to mark the end.
			if (preStr.indexOf(theLineBreaker) == -1) {
				if ((preStr.length() <= 0) && (readin == -1)) {
					nextLine = null;
				} else {
					nextLine = preStr;
					preStr = "";
				}
			} else {
				//  there is at least a <theLineBreaker>
				nextLine = preStr.substring(0, preStr.indexOf(theLineBreaker));
				preStr = preStr.substring(preStr.indexOf(theLineBreaker)
						+ theLineBreaker.length());
			}

		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null, ex, null, JOptionPane.ERROR_MESSAGE);
			System.err.println("IOException: " + ex.toString());
			System.err.println("Print stacktrace:");
			ex.printStackTrace();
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
			// br is null when opening failed.
			if (br != null) {
				br.close();
			}
		} catch (IOException ex) {
			System.err.println("IOException: " + br.toString());
			ex.printStackTrace();
		}
	}

}
