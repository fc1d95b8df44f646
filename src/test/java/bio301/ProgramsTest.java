/*
 * Runs each command-line program the way a user would: in a child JVM whose working directory is a
 * fresh temporary folder. Each test compares what the program printed, with standard error merged
 * in and the exit code appended, against expected text. Helpers write input files into the folder
 * and read output files back. The child uses the test JVM's own java binary and class path, and an
 * extra class path entry lets the JAR-based readers find resources placed in the folder. The class
 * also has its own main, so a child JVM can parse a token preprocessor definition string.
 */
package bio301;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import bio301.dataproc.DefaultTokenPreprocessor;

/** each command-line program run as a user runs it, in a child JVM */
public class ProgramsTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so no test sees
     * another test's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** child JVM entry for a token preprocessor definition string */
    public static void main(String[] args) {
        // The result is discarded; the tests only look at what this call prints and the exit code
        // the child ends with when the string is malformed.
        DefaultTokenPreprocessor.getDefaultTokenPreprocessor(args[0]);
    }

    /**
     * Parent folders are made first, so names such as "res/t.tsv" or "contigs/c1" work; an
     * existing file of that name is overwritten, written as UTF-8.
     */
    File file(String name, String content) throws IOException {
        File file = new File(tmp.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), content);
        return file;
    }

    /**
     * Reads as UTF-8 a file that the child program wrote, named relative to the temporary folder.
     */
    String read(String name) throws IOException {
        return Files.readString(new File(tmp.getRoot(), name).toPath());
    }

    /** runs a class's main in the temporary folder, returns what it printed and its exit code */
    String run(String extraClasspath, String... args) throws Exception {
        // extraClasspath is appended with nothing in between, so a caller passing one must start
        // it with File.pathSeparator; the first of args is the main class, the rest are its
        // arguments.
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path") + extraClasspath));
        command.addAll(Arrays.asList(args));
        // Relative names in args resolve inside the temporary folder; merging stderr keeps error
        // messages in the returned text.
        Process p = new ProcessBuilder(command).directory(tmp.getRoot()).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot block on a full pipe; the bytes
        // are decoded with the platform default charset.
        String out = new String(p.getInputStream().readAllBytes());
        // A program that prints "ok\n" and exits with 0 gives "ok\nexit 0", which is why every
        // expected string ends in "exit N".
        return out + "exit " + p.waitFor();
    }

    /**
     * Three tab-separated columns, header included; the second data row has an empty name, which
     * the report marks "null" in the middle column.
     */
    static final String TABLE = "id\tname\tlen\n1\tabc\t10\n2\t\t200\n3\tdefg\t3\n";
    /**
     * The Lengths row matches the longest cell in each column of TABLE: "id" is 2, "name" or
     * "defg" is 4, and "200" is 3.
     */
    static final String REPORT = "line breaker: \\n\ndelimiter: <TAB>\n"
            + "Integer Check:\tfalse\tfalse\tfalse\nNullity Check:\tnotNull\tnull\tnotNull\n"
            + "Lengths:      \t2\t4\t3\nmaximum column count: 3\nminimum column count: 3\nline count:4\nexit 0";

    @Test
    public void fileFormatAnalyzerReportsColumns() throws Exception {
        file("t.tsv", TABLE);
        assertEquals(REPORT, run("", "bio301.fileutil.FileFormatAnalyzer", "t.tsv"));
    }

    @Test
    public void jarFileFormatAnalyzerReadsClasspathResource() throws Exception {
        file("res/t.tsv", TABLE);
        // The res folder goes on the child's class path, so the resource "/t.tsv" resolves there,
        // and the report must match the file-based one exactly.
        assertEquals(REPORT, run(File.pathSeparator + tmp.getRoot() + "/res", "bio301.fileutil.JarFileFormatAnalyzer", "/t.tsv"));
    }

    @Test
    public void formatAnalyzersSkipUnsteadyCharacters() throws Exception {
        // the 'α' is past the first 256 characters, the ' ' is missing from the first lines
        file("res/s.txt", "id;name\n1;\u03b1\n2;big cat\n");
        // Both analyzers must give this same report; the name column length 7 comes from "big
        // cat".
        String report = "line breaker: \\n\ndelimiter: ;\nInteger Check:\tfalse\tfalse\nNullity Check:\tnotNull\tnotNull\n"
                + "Lengths:      \t2\t7\nmaximum column count: 2\nminimum column count: 2\nline count:3\nexit 0";
        assertEquals(report, run("", "bio301.fileutil.FileFormatAnalyzer", "res/s.txt"));
        assertEquals(report, run(File.pathSeparator + tmp.getRoot() + "/res", "bio301.fileutil.JarFileFormatAnalyzer", "/s.txt"));
    }

    @Test
    public void escapeStringTokenizerUnescapesAndSplits() throws Exception {
        // Java escaping doubles each backslash, so the program receives a\:b:c, with one escaped
        // colon; every \\ in these expected strings is a single backslash in the output.
        assertEquals("\n0:a\\:b:c\nall:a:b:c\nreverseTT:a\\\\\\:b\\:c\nreverseTF:a\\\\:b\\:c\n"
                + "reverseFF:a\\:b:c\nreverseFT:a\\\\:b:c\npre:a:b\npost:c\nexit 0",
                run("", "bio301.dataproc.EscapeStringTokenizer", "a\\:b:c"));
    }

    @Test
    public void fisherExactPrintsSmallerTail() throws Exception {
        // Only the leading digits are fixed; \d* accepts whatever further digits the
        // floating-point printing gives.
        assertTrue(run("", "bio301.test.FisherExact").matches("0\\.69424692954\\d*\nexit 0"));
    }

    @Test
    public void ug2GoWritesGoTermsByAspect() throws Exception {
        file("loc2UG", "100\tHs.1\n200\tHs.2\n300\tHs.1\n");
        // Locus 400 has an empty second column, and no line in in.txt leads to it.
        file("loc2go", "100\tGO:0000001\tIEA\n100\tGO:0000002\tTAS\n200\tGO:0000003\tIEA\n"
                + "300\tGO:0000004\tIEA\n400\t\tIEA\n200\tGO:0000009\tIEA\n");
        file("GO.txt", "!version 1\nGO:0000001\tcell growth\tP\nGO:0000002\tnucleus\tC\n"
                + "GO:0000003\tkinase activity\tF\nGO:0000004\tapoptosis\tP\nGO:0000009\t\tF\n");
        file("in.txt", "Hs.1\nHs.2\nHs.9\n");
        String out = run("", "bio301.test.Ug2Go", "-Iin.txt", "-Oout.txt", "-LUloc2UG", "-LGloc2go", "-GGO.txt");
        assertTrue(out, out.endsWith("exit 0"));
        // The output has three lines per input name, in the order P, C, F, and each term is
        // followed by a tab. Hs.1 (loci 100 and 300) gives "cell growth\tapoptosis\t", then
        // "nucleus\t", then an empty line. Hs.2 gets two empty lines, then "kinase activity" plus
        // the empty name of GO:0000009. Hs.9 gives three empty lines.
        assertEquals("cell growth\tapoptosis\t\nnucleus\t\n\n\n\nkinase activity\t\t\n\n\n\n", read("out.txt"));
    }

    @Test
    public void newickFormatBuildsTree() throws Exception {
        file("merge.txt", "4: 0 1 0.5\n5: 4 2 0.7\n6: 5 3 1.2\n");
        // Leaves 0 to 3 take the names A to D. The expected branch lengths count merge steps, not
        // the listed distances: C joins at the second merge, so it gets C:2, and node 4 spans step
        // 1 to step 2, so it gets :1.
        assertEquals("(((A:1,B:1):1,C:2):1,D:3)\nexit 0", run("", "bio301.utility.NewickFormat", "merge.txt", "A", "B", "C", "D"));
    }

    @Test
    public void probeSelectionPicksEndReads() throws Exception {
        file("contigs/c1", "******************* Contig 1 ********************\nr1+\nr2-\nr3+\n"
                + "DETAILED DISPLAY OF CONTIGS\n******************* Contig 1 ********************\n"
                + "                          .    :    .    :\n"
                + "r1+                 ACGTACGTAC\nr2-                 ACGTACGTAC\nr3+                      ACGTA\n"
                + "                    __________\nconsensus           ACGTACGTAC\n\n"
                + "r2-                 ACGT\nr3+                 ACGTACGTAC\nconsensus           ACGTACGTAC\n");
        // Unlike Ug2Go, this program takes -I and -O values as separate arguments.
        String out = run("", "bio301.utility.ProbeSelectionCDna", "-I", "contigs", "-O", "probes.txt");
        assertTrue(out, out.endsWith("exit 0"));
        assertEquals("c1\t2\t1\tr2\tr3\n", read("probes.txt"));
    }

    @Test
    public void programsRefuseMistakes() throws Exception {
        // A missing -O must stop the program with its message and exit code 1.
        assertTrue(run("", "bio301.test.Ug2Go", "-Iin.txt").endsWith("output filename (-O) not assigned\nexit 1"));
        file("c1", "");
        // c1 is a plain file, so it cannot serve as the contig directory.
        assertTrue(run("", "bio301.utility.ProbeSelectionCDna", "-I", "c1", "-O", "p").endsWith("c1 not a directory\nexit 1"));
        file("bad.txt", "aa\na\n");
        // The message is expected to quote "a" for this file, while for the empty file below it
        // quotes the file name.
        assertEquals("potential delimiter zero: a\nexit 1", run("", "bio301.fileutil.FileFormatAnalyzer", "bad.txt"));
        assertEquals("potential delimiter zero: /bad.txt\nexit 1", run(File.pathSeparator + tmp.getRoot(), "bio301.fileutil.JarFileFormatAnalyzer", "/bad.txt"));
        file("empty.txt", "");
        assertEquals("potential delimiter zero: empty.txt\nexit 1", run("", "bio301.fileutil.FileFormatAnalyzer", "empty.txt"));
        // These runs use this class's own main, so only the definition-string parse happens in the
        // child.
        assertEquals("Error token preprocessor definition string: L2\nexit 1", run("", "bio301.ProgramsTest", "L2"));
        assertEquals("Error token preprocessor definition string: X2:\nexit 1", run("", "bio301.ProgramsTest", "X2:"));
    }
}
