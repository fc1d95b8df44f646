/*
 * Checks two bio301 behaviours: the small-table Fisher exact tail gives one value for a 2x2 table
 * however its rows and columns are swapped, and both Ferret fetchers turn the same tab-separated
 * file into identical key and answer pairs.
 */
package bio301.test;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import bio301.dataproc.DataFetchUseFile;
import bio301.fileutil.LineFileReader;

public class FerretAndFisherTest {

    @Test
    public void fisherExactForEachSmallestCell() {
        double tail = 0.0013797280926100416;
        assertEquals(tail, FisherExact.fisherExactSmall(1, 9, 11, 3), 1e-12);
        // Each later call swaps the columns, the rows, or both, so the smallest cell stays 1 in
        // every case.
        assertEquals(tail, FisherExact.fisherExactSmall(9, 1, 3, 11), 1e-12);
        assertEquals(tail, FisherExact.fisherExactSmall(11, 3, 1, 9), 1e-12);
        assertEquals(tail, FisherExact.fisherExactSmall(3, 11, 9, 1), 1e-12);
    }

    @Test
    public void ferretFetchesGoTokensOfKnownGenes() throws Exception {
        File file = File.createTempFile("ferret", ".txt");
        file.deleteOnExit();
        // Row 2 has N/A as its gene id and is expected to be dropped, while text beside the GO
        // tokens and the eighth column are ignored.
        Files.writeString(file.toPath(), "1\tp01\tx\t1017\tGO:0005634 nucleus, \t\tGO:0003677,GO:0004672\tz\n"
                + "2\tp02\tx\tN/A\tGO:0005737\t\t\tz\n"
                + "3\tp03\tx\t5925\tkinase, \tGO:0006468 \tnone\tz\n"
                + "4\tp04\tx\t7157\tGO:0005634\tGO:0003677\tkinase\tz\n");
        // The key is the gene id, then a tab, then RP:lib- plus column two; the answer lists each
        // GO token followed by a tab.
        String expected = "1017\tRP:lib-p01=GO:0005634\tGO:0003677\tGO:0004672\t;5925\tRP:lib-p03=GO:0006468\t;7157\tRP:lib-p04=GO:0005634\tGO:0003677\t;";
        for (int i = 0; i < 2; i++) {
            // A fresh reader per pass lets each fetcher read the file from its start.
            LineFileReader lfr = new LineFileReader(file.getPath());
            DataFetchUseFile fetch = i == 0 ? new FerretDataFetch(lfr, "\t", "lib") : new FerretSsahaDataFetch(lfr, "\t", "lib");
            String rows = "";
            while (fetch.hasMoreData()) {
                fetch.getNextRow();
                rows += fetch.getKeyValue() + "=" + fetch.getAnsValue() + ";";
            }
            assertEquals(expected, rows);
        }
    }
}
