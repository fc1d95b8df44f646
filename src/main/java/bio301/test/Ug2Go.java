/*
 * Maps each line of an input file through three lookup tables built from reference files and
 * writes the resulting terms grouped by suffix. paraProc fills the static file names from the
 * command line and must run first. main then builds one DataTransformer per reference file and
 * chains their transfer calls, so the answers of one table become the keys of the next. It hands
 * the final answers to outputLevel three times per input line.
 */
package bio301.test;

import bio301.dataproc.DataFetchUseFile;
import bio301.dataproc.DataFetchUseFileForGO;
import bio301.dataproc.DataTransformer;
import bio301.dataproc.DefaultTokenPreprocessor;
import bio301.fileutil.LineFileReader;
import bio301.fileutil.LineFileSkipByStartWith;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class Ug2Go {

    /**
     * Set only by paraProc; both are required, and null means the flag was absent.
     */
    static String inFilename = null;    //輸入的檔名
    static String outFilename = null;   //輸出的檔名

    //預設的參考資料檔名
    static String loc2UGFilename = "D:\\jdoe\\Project\\bio301\\java\\SourceDB\\LocusLink\\20040524\\loc2UG";
    /**
     * These defaults hold unless paraProc sees -LU, -LG or -G.
     */
    static String loc2goFilename = "D:\\jdoe\\Project\\bio301\\java\\SourceDB\\LocusLink\\20040524\\loc2go";
    static String goFilename = "D:\\jdoe\\Project\\bio301\\java\\SourceDB\\GO\\20040524\\GO.txt";

    /**
     * 參數的處理, 使用例 -Iindata -Ooutdata [-LUloc2UG] [-LGloc2go] [-GGO]
     *
     * @param args	程式的輸入參數
     */
    static void paraProc(String args[]) {
        // Each argument is tested against every prefix rather than with else-if, so a repeated
        // flag overwrites the earlier value; the value is the text right after the prefix, as in
        // -Iin.txt giving in.txt.
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("-I")) {
                inFilename = (args[i].substring(2));
            }
            if (args[i].startsWith("-O")) {
                outFilename = (args[i].substring(2));
            }
            // The prefix is three characters here, so -LUfile yields file; an argument starting
            // with -L matches neither -I nor -G.
            if (args[i].startsWith("-LU")) {
                loc2UGFilename = (args[i].substring(3));
            }
            if (args[i].startsWith("-LG")) {
                loc2goFilename = (args[i].substring(3));
            }
            if (args[i].startsWith("-G")) {
                goFilename = (args[i].substring(2));
            }
        }
        // A missing -I or -O ends the program with status 1 before any file is opened.
        if (inFilename == null) {
            System.err.println("input filename (-I) not assigned");
            System.exit(1);
        }
        if (outFilename == null) {
            System.err.println("output filename (-O) not assigned");
            System.exit(1);
        }
        System.out.println("program: Ug2Go");
        System.out.println("input filename (-I): " + inFilename);
        System.out.println("output filename (-O): " + outFilename);
        System.out.println("loc2UG filename (-LU): " + loc2UGFilename);
        System.out.println("loc2go filename (-LG): " + loc2goFilename);
        System.out.println("GO filename (-G): " + goFilename);
        System.out.println();
    }

    /**
     * 輸出vec中以endWith結尾的項目, 去掉endWith之後的部分
     */
    static void outputLevel(FileWriter fw, Vector vec, String endWith) throws IOException {
        // For each entry containing endWith, writes the text before its last occurrence plus a
        // tab, so "x\tP" with "\tP" gives "x\t".
        for (int i = 0; i < vec.size(); i++) {
            String tmpStr = (String) vec.get(i);
            int idx = tmpStr.lastIndexOf(endWith);

            if (idx != -1) {
                fw.write((tmpStr.substring(0, idx)) + "\t");
            }
        }
        // The newline is written even when nothing matched, so every input line yields exactly
        // three output lines, in P, C, F order.
        fw.write("\n");
    }

    /**
     * 程式主要進入點
     *
     * <P>
     * @param args 程式執行時傳入的字串陣列
     */
    public static void main(String args[]) {
        paraProc(args);

        System.gc();

        LineFileSkipByStartWith lfrGoSkiper = new LineFileSkipByStartWith("!");
        LineFileReader lfrLoc2UG = new LineFileReader(loc2UGFilename);
        LineFileReader lfrLoc2go = new LineFileReader(loc2goFilename);
        LineFileReader lfrGO = new LineFileReader(goFilename, lfrGoSkiper);

        //token以冒號分隔, 只要第二個
        DefaultTokenPreprocessor L2Colon = new DefaultTokenPreprocessor(":", 2, DefaultTokenPreprocessor.fromLeft);

        DataFetchUseFile dffLoc2UG = new DataFetchUseFile(lfrLoc2UG, "\t", 2, 1, 2);
        DataFetchUseFile dffLoc2go = new DataFetchUseFile(lfrLoc2go, "\t", 1, 2, 3, false);
        dffLoc2go.setAnsProcessor(L2Colon);

        //GO.txt的格式需要專用的DataFetchUseFile
        DataFetchUseFile dffGO = new DataFetchUseFileForGO(lfrGO);
        // Both the loc2go answers and the GO keys pass through the same L2Colon preprocessor, so
        // the two tables are cut the same way.
        dffGO.setKeyProcessor(L2Colon);

        //Transformer的key與ans型別
        Integer intType = new Integer(0);
        String strType = new String("");

        // Key and answer types chain from String to Integer, Integer to Integer, then Integer to
        // String, matching the order in which the transfers are applied.
        DataTransformer dtLoc2UG = new DataTransformer(strType, intType);
        DataTransformer dtLoc2go = new DataTransformer(intType, intType);
        DataTransformer dtGO = new DataTransformer(intType, strType);

        // All three relations are built from the reference files before the input file is opened.
        dtLoc2UG.constructRelation(dffLoc2UG);
        dtLoc2go.constructRelation(dffLoc2go);
        dtGO.constructRelation(dffGO);

        //開啟input的檔案
        try {
            LineFileReader lfrIn = new LineFileReader(inFilename);
            FileWriter fw = new FileWriter(outFilename);

            //逐行處理輸入檔
            while (lfrIn.hasMoreLine()) {
                String lineIn = lfrIn.getNextLine();

                // Wrapping the single line in a Vector lets it enter the chain as a key list; each
                // transfer then takes the previous Vector of answers as its keys.
                java.util.Vector inVec = new java.util.Vector();
                inVec.add(lineIn);
                //依序利用loc2UG, loc2go, GO轉換, 並直接傳回答案
                java.util.Vector ansVec = dtGO.transfer(dtLoc2go.transfer(dtLoc2UG.transfer(inVec)));

                outputLevel(fw, ansVec, "\tP");
                outputLevel(fw, ansVec, "\tC");
                outputLevel(fw, ansVec, "\tF");
            }
            lfrIn.close();
            fw.close();
        } catch (IOException ex) {
            // Any read or write error ends the run with status 1.
            System.err.println("IOException: " + ex.getMessage());
            System.exit(1);
        }
    }
}
