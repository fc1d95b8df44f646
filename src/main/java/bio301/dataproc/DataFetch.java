/*
 * Row cursor: check hasMoreData, call getNextRow, then read key and answer.
 */
package bio301.dataproc;

public interface DataFetch {
	public boolean hasMoreData();
	
	public void getNextRow();
	
	public String getKeyValue();
	
	public String getAnsValue();
}
