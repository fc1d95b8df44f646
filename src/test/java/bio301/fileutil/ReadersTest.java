/*
 * Tests the line and byte readers against a file in a temporary folder, the classpath resource
 * "/lines.txt", and a jar built during the test. The assertions show that the resource starts with
 * "x\ty" and that its second line, "1\t2", is also its last. One case opens a jar that does not
 * exist: a second thread builds the reader while ParallelDisplayTest.answer dismisses the message
 * box it shows.
 */
package bio301.fileutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import bio301.graphics.gui.ParallelDisplayTest;

public class ReadersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each line gets a "|" after it, so an empty line still shows up; the reader is closed once it
     * has been drained.
     */
    static String lines(LineFileReader lfr) {
        String all = "";
        while (lfr.hasMoreLine()) {
            all += lfr.getNextLine() + "|";
        }
        lfr.close();
        return all;
    }

    @Test
    public void lineFileReaderSplitsAndSkips() throws Exception {
        File file = tmp.newFile("crlf.txt");
        // The last line has no terminator, which checks that it is still returned.
        Files.writeString(file.toPath(), "h1\r\nh2\r\n#c\r\nd1\r\nd2");
        String name = file.getPath();
        // A null skip rule keeps every line.
        assertEquals("h1|h2|#c|d1|d2|", lines(new LineFileReader(name, "\r\n", null)));
        assertEquals("h2|#c|d1|d2|", lines(new LineFileReader(name, "\r\n", new LineFileSkipByFirstLines(1))));
        assertEquals("#c|d1|d2|", lines(new LineFileReader(name, "\r\n", new LineFileSkipByStartWith("h"))));
        assertEquals("d1|d2|", lines(new LineFileReader(name, "\r\n", new LineFileSkipByNotStartWith("d"))));
        // The expected result shows that the one-argument constructor breaks at "\n" only, so each
        // "\r" stays on its line.
        assertEquals("h1\r|h2\r|#c\r|d1\r|d2|", lines(new LineFileReader(name)));
    }

    @Test
    public void jarLineFileReaderReadsClasspathResource() {
        JarLineFileReader lfr = new JarLineFileReader("/lines.txt", new LineFileSkipByFirstLines(1));
        assertEquals("1\t2", lfr.getNextLine());
        assertEquals(false, lfr.hasMoreLine());
        lfr.close();
    }

    @Test
    public void jarUrlFileReaderReadsEntryNamedAfterJar() throws Exception {
        File jar = new File(tmp.getRoot(), "contigs.jar");
        // The jar holds a single entry named "contigs", the jar's file name without ".jar".
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("contigs"));
            out.write("a\nb\n".getBytes());
        }
        JarURLFileReader reader = new JarURLFileReader(jar.toURI().toString());
        assertEquals("a", reader.getNextLine());
        assertEquals("b", reader.getNextLine());
        assertEquals(false, reader.hasMoreLine());
        reader.close();
        // a jar that cannot be opened shows its error and reads no line
        FutureTask<JarURLFileReader> missing = new FutureTask<>(() -> new JarURLFileReader(new File(tmp.getRoot(), "none.jar").toURI().toString()));
        new Thread(missing).start();
        assertTrue(ParallelDisplayTest.answer(null) instanceof IOException);
        // get() waits until the constructor has returned after the box closed.
        assertEquals(false, missing.get().hasMoreLine());
        missing.get().close();
    }

    @Test
    public void byteReaderReadsResourceBytes() throws Exception {
        assertEquals("x\ty", new String(new ByteReader().ReadBytes("/lines.txt", 3)));
        try {
            // A byte count of 0 or less must throw an IOException with this message.
            new ByteReader().ReadBytes("/lines.txt", 0);
            throw new AssertionError("no IOException");
        } catch (IOException ex) {
            assertEquals("Error: bytes cannot be less or equals to 0", ex.getMessage());
        }
    }
}
