/*
 * Writes one tab-separated summary line per file in an input directory. Each file is read in
 * phases split by lines starting with "*". The first phase lists sequence ids ending in + or -,
 * and the second holds blocks of id and segment lines, each closed by a "consensus" line. For the
 * first and last block the program takes the ids with the longest segment and picks the one with
 * the largest total segment length over all blocks.
 */
package bio301.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

public class ProbeSelectionCDna {
    private static  String inDirname = null;
    private static String outFilename = null;

    static void paraProc(String args[]) {
	for (int i = 0; i < args.length; i++) {
	    // Flags and values are separate arguments, as in -I dir -O out.txt.
	    if (args[i].equals("-I")) {
		inDirname = (args[i+1]);
		i++;
	    }
	    else if (args[i].equals("-O")) {
		outFilename = (args[i+1]);
		i++;
	    }
	}

	if (inDirname == null) {
	    System.err.println("input dir name (-I) not assigned");
	    System.exit(1);
	}
	// -I must name an existing directory; this is checked before -O.
	File dir = new File(inDirname);
	if (!dir.isDirectory()) {
	    System.err.println("input dir name (-I): " + inDirname +
			       " not a directory");
	    System.exit(1);
	}

	if (outFilename == null) {
	    System.err.println("output filename (-O) not assigned");
	    System.exit(1);
	}
	System.out.println("program: ProbeSelectionCDna");
	System.out.println("input dir name (-I): " + inDirname);
	System.out.println("output filename (-O): " + outFilename);
	System.out.println();
    }

    public static void main (String[] args) {
	paraProc(args);

	try {
	    FileWriter fw = new FileWriter(outFilename);
	    File inDir = new File(inDirname);
	    File[] filelist = inDir.listFiles();
	    // Every entry listed in the directory is read as a file.
	    for (int i = 0; i < filelist.length; i++) {
		File file = filelist[i];
		BufferedReader fr = new BufferedReader(new FileReader(file));
		// readingPhase counts the "*" lines seen so far; lines before the first one and after the
		// second phase are ignored.
		int readingPhase = 0;
		int cntPlus = 0;
		int cntMinus = 0;
		Map idLenMap = new LinkedHashMap();
		ArrayList seglenIdMapArray = new ArrayList();
		TreeMap seglenIdMap = new TreeMap();
		while (fr.ready()) {
		    String line = fr.readLine();
		    if (line.startsWith("*")) { //advance to the next reading phase
			readingPhase++;
		    }
		    else if (readingPhase == 1) {
			StringTokenizer st = new StringTokenizer(line);
			if (!st.hasMoreTokens()) continue;
			String firstToken = st.nextToken();
			if (firstToken.endsWith("+")) cntPlus++;
			if (firstToken.endsWith("-")) cntMinus++;
			// The id drops its sign character; each id starts with a total of 0 so that segment
			// lengths can be added to it later.
			String seqId = firstToken.substring(0, firstToken.length()-1);
			idLenMap.put(seqId, new Integer(0));
		    }
		    else if (readingPhase == 2) {
			// Lines that are empty or begin with a space character are skipped.
			if (line.length() > 0 && !Character.isSpaceChar(line.charAt(0))) {
			    if (line.startsWith("consensus")) {
				// A consensus line closes the current block; segment lines after the last one are
				// never stored.
				seglenIdMapArray.add(seglenIdMap);
				seglenIdMap = new TreeMap();
			    }
			    else {
				StringTokenizer st = new StringTokenizer(line);
				if (!st.hasMoreTokens()) continue;
				String firstToken = st.nextToken();
				String secondToken = st.nextToken();
				// Segment length is the character count of the second token; ids are grouped by
				// that length in a TreeMap, so lastKey gives the longest.
				String id = firstToken.substring(0, firstToken.length()-1);
				Integer seglen = new Integer(secondToken.length());
				if (seglenIdMap.containsKey(seglen)) {
				    Set idSet = (Set) seglenIdMap.get(seglen);
				    idSet.add(id);
				}
				else {
				    Set idSet = new HashSet();
				    idSet.add(id);
				    seglenIdMap.put(seglen, idSet);
				}

				// The id must have appeared in phase one, because its running total is read from
				// idLenMap.
				Integer length = (Integer) idLenMap.get(id);
				length = new Integer(length.intValue() + seglen.intValue());
				idLenMap.put(id, length);
			    }
			}
		    }
		}
		fw.write(filelist[i].getName()+"\t");
		fw.write(cntPlus+"\t");
		fw.write(cntMinus+"\t");
		// At least one closed block is required; with only one, the first and last blocks are the
		// same.
		TreeMap leftmostSeglenIdMap = (TreeMap) seglenIdMapArray.get(0);
		Set idSet = (Set) leftmostSeglenIdMap.get(leftmostSeglenIdMap.lastKey());
		// Orders ids by total length so that last() is the longest; ids with equal totals compare
		// as 0, and the set keeps only the first one added.
		TreeSet sortedIdSet = new TreeSet (new Comparator () {
			@Override
			public int compare(Object o1, Object o2) {
			    Integer len1 = (Integer) idLenMap.get(o1);
			    Integer len2 = (Integer) idLenMap.get(o2);
			    return len1.intValue()-len2.intValue();
			}
			
			@Override
			public boolean equals (Object obj) {
			    return false;
			}
		    });
		sortedIdSet.addAll(idSet);
		fw.write(sortedIdSet.last()+"\t");
		TreeMap rightmostSeglenIdMap = (TreeMap) seglenIdMapArray.get(seglenIdMapArray.size()-1);
		idSet = (Set) rightmostSeglenIdMap.get(rightmostSeglenIdMap.lastKey());
		sortedIdSet.clear();
		sortedIdSet.addAll(idSet);
		fw.write(sortedIdSet.last()+"\n");
	    }
	    fw.close();
	}
	catch (IOException ex) {
	    ex.printStackTrace();
	    System.exit(1);
	}
    }
}
