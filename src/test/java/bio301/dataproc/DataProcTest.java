/*
 * Tests the data-processing classes. A DataFetch reads key and answer pairs from a tab file or a
 * JDBC query, and DataTransformer builds a relation from it and maps input keys to answers.
 * DefaultTokenPreprocessor trims keys and answers at a delimiter before the relation is built. The
 * assertions show that the sample objects given to DataTransformer decide the key and answer
 * types: text read from the source is matched against Integer or String inputs to suit them.
 */
package bio301.dataproc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import bio301.fileutil.LineFileReader;

public class DataProcTest {

    /**
     * Vector equality compares elements in order, so every expected result is order-sensitive.
     */
    static Vector vec(Object... items) {
        return new Vector(Arrays.asList(items));
    }

    static DataTransformer relation(DataFetch fetch, Object keySample, Object ansSample) {
        DataTransformer dt = new DataTransformer(keySample, ansSample);
        // The relation has to be built from the whole fetch before transfer is called.
        dt.constructRelation(fetch);
        return dt;
    }

    DataFetchUseFile fetch(boolean empty) throws Exception {
        File file = File.createTempFile("fetch", ".tsv");
        file.deleteOnExit();
        // the third line has one column too few, "GO:" is empty once preprocessed
        Files.writeString(file.toPath(), "100.1\tGO:0001\tx\n200.1\t\tx\n300.1\tGO:0003\n"
                + "100.2\tGO:0005\tx\n400.1\tGO:\tx\n");
        // The last argument decides whether rows with an empty answer are kept;
        // fileFetchFeedsTransformer checks both settings.
        DataFetchUseFile fetch = new DataFetchUseFile(new LineFileReader(file.getPath()), "\t", 1, 2, 3, empty);
        fetch.setKeyProcessor(new DefaultTokenPreprocessor(".", 0, DefaultTokenPreprocessor.fromRight));
        fetch.setAnsProcessor(new DefaultTokenPreprocessor(":", 2, DefaultTokenPreprocessor.fromLeft));
        return fetch;
    }

    @Test
    public void fileFetchFeedsTransformer() throws Exception {
        DataTransformer dt = relation(fetch(false), 0, "");
        // Keys "100.1" and "100.2" both trim to 100, giving two answers. The rows for 200 and 400
        // have empty answers, and the row for 300 is short a column, so none of those three adds
        // anything.
        assertEquals(vec("0001", "0005"), dt.transfer(vec(100, 200, 300, 400)));
        dt = relation(fetch(true), 0, "");
        // With empty answers allowed, exactly one "" joins the result.
        assertEquals(vec("0001", "0005", ""), dt.transfer(vec(100, 200, 300, 400)));
    }

    @Test
    public void tokenPreprocessorCutsWithinRange() {
        assertEquals("a.b", new DefaultTokenPreprocessor(".").preprocess("a.b.c"));
        // The fromRight limit 2 cuts "abc.de" because the dot is two characters from the end, and
        // it leaves "abc.def" alone.
        assertEquals("abc", new DefaultTokenPreprocessor(".", 2, DefaultTokenPreprocessor.fromRight).preprocess("abc.de"));
        assertEquals("abc.def", new DefaultTokenPreprocessor(".", 2, DefaultTokenPreprocessor.fromRight).preprocess("abc.def"));
        // A limit of 0 cuts even when the delimiter is four characters in.
        assertEquals("b:c", new DefaultTokenPreprocessor(":", 0, DefaultTokenPreprocessor.fromLeft).preprocess("abcd:b:c"));
        assertEquals("1", new DefaultTokenPreprocessor(":", 2, DefaultTokenPreprocessor.fromLeft).preprocess("GO:1"));
        assertEquals("ABC:1", new DefaultTokenPreprocessor(":", 2, DefaultTokenPreprocessor.fromLeft).preprocess("ABC:1"));
        assertEquals("none", new DefaultTokenPreprocessor(":").preprocess("none"));
        assertNull(new DefaultTokenPreprocessor(":").preprocess(null));
    }

    @Test
    public void definitionStringRoundTrip() {
        // In "L12::" the letter is the side, 12 the limit and ":" the delimiter, as the round trip
        // through toString shows.
        DefaultTokenPreprocessor left = DefaultTokenPreprocessor.getDefaultTokenPreprocessor("L12::");
        assertEquals("L12::", left.toString());
        assertEquals("x", left.preprocess("GO::x"));
        DefaultTokenPreprocessor right = DefaultTokenPreprocessor.getDefaultTokenPreprocessor("R3.");
        assertEquals("R3.", right.toString());
        assertEquals("Hs", right.preprocess("Hs.12"));
        assertEquals("Hs.1234", right.preprocess("Hs.1234"));
    }

    @Test
    public void databaseFetchSkipsNullsWhenEmptyNotAllowed() throws Exception {
        try (Connection con = DriverManager.getConnection("jdbc:h2:mem:fetch")) {
            Statement st = con.createStatement();
            st.execute("create table loc2ug (loc int, ug varchar(20))");
            // The null cells check how each setting treats a missing key or answer.
            st.execute("insert into loc2ug values (100, 'Hs.1'), (200, null), (null, 'Hs.3'), (300, 'Hs.1')");
            String query = "select loc, ug from loc2ug order by ug, loc";
            DataTransformer dt = relation(new DataFetchUseDatabase(con, query, 2, 1, false), "", 0);
            // Hs.1 gives 100 and 300. The Hs.3 row has a null answer and is skipped, and ""
            // matches nothing.
            assertEquals(vec(100, 300), dt.transfer(vec("Hs.1", "Hs.3", "")));
            DataFetchUseDatabase all = new DataFetchUseDatabase(con, query, 2, 1);
            dt = relation(all, "", "");
            // With empty values allowed, nulls read as "": Hs.3 yields "", and the row with a null
            // key answers the input "" with "200". Results follow the order of the input keys.
            assertEquals(vec("", "100", "300", "200"), dt.transfer(vec("Hs.3", "Hs.1", "")));
            all.close();
        }
    }
}
