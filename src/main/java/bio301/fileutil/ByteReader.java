/*
 * Reads up to byteSize bytes from a classpath resource into a new buffer with one read call, and
 * rejects sizes of zero or less.
 */
package bio301.fileutil;

import java.io.IOException;
import java.io.InputStream;

public class ByteReader {
	private InputStream inStream = null;
	private byte[] buffer = null;
	
	public byte[] ReadBytes(String path, int byteSize)throws IOException{
		if(byteSize <= 0){
			throw new IOException("Error: bytes cannot be less or equals to 0");
		}
		inStream = this.getClass().getResourceAsStream(path);
		buffer = new byte[byteSize];
		inStream.read(buffer);
		return buffer;
	}

}
