package bio301.test;

import bio301.dataproc.DataFetchUseFile;
import bio301.fileutil.LineFileReader;

import java.util.StringTokenizer;

/**
 * 用來讀取Ferret表格的檔, 第4個欄位是geneID, 第2個欄位放入key的RP標記,
 * 第5至7個欄位中以"GO:"開頭的token當作答案
 */
class FerretSsahaDataFetch extends DataFetchUseFile {

    String addStr;   //加在key中"RP:"之後的字串

    /**
     * 建構子
     *
     * <P>
     * @param lfr    LineFileReader的reference
     * @param delimiter 切token的符號
     * @param str 加在key中"RP:"之後的字串
     */
    FerretSsahaDataFetch(LineFileReader lfr, String delimiter, String str) {
        super(lfr, delimiter, 8, 2, 8);
        addStr = str;
    }

    /**
     * 驗證這行的第4個欄位不為"N/A"
     *
     * <P>
     * @param inputLine	要驗證的那行
     * @return boolean 這行的geneID是否存在
     */
    @Override
    public boolean validateLine(String inputLine) {
        boolean ans = false;
        // Only a field exactly equal to "N/A" is rejected. Any other value, even an empty one,
        // passes.
        if (getIthToken(inputLine, 4).compareTo("N/A") != 0) {
            ans = true;
        }
        return ans;
    }

    /**
     * 傳回目前Ferret表格那一行的GeneID, 當作Transformer Key
     *
     * <P>
     * @param lineIn  目前的line
     * @return String 傳回該line的key
     */
    @Override
    public String getNextRowKeyData(String lineIn) {
        // Key is the gene ID, a tab, then "RP:" + addStr + "-" + field 2. With field 4 "123",
        // addStr "x" and field 2 "7" it gives "123\tRP:x-7".
        return getIthToken(lineIn, 4) + "\tRP:" + addStr + "-" + getIthToken(lineIn, 2);
    }

    /**
     * 傳回目前Ferret表格那一行的GO, 當作Transformer Ans
     *
     * <P>
     * @param lineIn  目前的line
     * @return String 以"\t"串接的GO token
     */
    @Override
    public String getNextRowAnsData(String lineIn) {
        String ans = "";
        String tmpStr = getIthToken(lineIn, 5) + " " + getIthToken(lineIn, 6) + " " + getIthToken(lineIn, 7);
        // Fields 5 to 7 are joined with spaces so one tokenizer splits on both spaces and commas.
        // "GO:1,GO:2" yields two tokens.
        StringTokenizer st = new StringTokenizer(tmpStr, " ,");
        while (st.hasMoreTokens()) {
            String tokenStr = st.nextToken();
            if (tokenStr.startsWith("GO:")) {
                ans = ans + tokenStr + "\t";
            }
        }
        // Every GO token is followed by a tab, so the result has a trailing tab. It is "" when no
        // token starts with "GO:".
        return ans;
    }
}
