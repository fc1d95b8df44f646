package bio301.dataproc;

/**
 * DataTransformer stores encode output and later passes stored values to decode.
 */
public interface TokenEncoder {

	public Object encode (String inStr);
	public String decode (Object inObj);
	
}
