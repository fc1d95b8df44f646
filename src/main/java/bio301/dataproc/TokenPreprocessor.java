package bio301.dataproc;

/**
 * Maps a raw field string to a cleaned string before validation and storage.
 */
public interface TokenPreprocessor {
	public String preprocess(String inStr);	
}
