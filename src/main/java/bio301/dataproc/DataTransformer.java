/*
 * Builds a one-to-many map from keys to distinct answers read from a DataFetch, then maps lists of
 * keys to the union of their answers. The sample objects only pick types: an Integer sample makes
 * keys or values parse as Integer, and anything else keeps strings. An optional encoder turns
 * string answers into their stored form on the way in and decodes them in transfer, so setEncoder
 * must come before constructRelation for both sides to agree.
 */
package bio301.dataproc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DataTransformer {

	private Hashtable hashtable = null;
	private Object keySample;
	private Object valueSample;
	private TokenEncoder ansEncoder = null;

	public DataTransformer (Object keySampleIn, Object valueSampleIn) {
		keySample = keySampleIn;
		valueSample = valueSampleIn;
		
		hashtable = new Hashtable();
	}

	public void setEncoder (TokenEncoder encoder) {
		ansEncoder = encoder;
	}

	public void constructRelation(DataFetch df) {
		while (df.hasMoreData()) {
			df.getNextRow();

			Object key;
			if (keySample instanceof Integer) {
				// new Integer throws NumberFormatException on non-numeric text, including an empty
				// field.
				key = new Integer(df.getKeyValue());
			} else {
				key = df.getKeyValue();
			}

			Object value;
			if (valueSample instanceof Integer) {
				value = new Integer(df.getAnsValue());
			} else {
				value = df.getAnsValue();
				if (ansEncoder != null) {
					value = ansEncoder.encode((String) value);
				}
			}

			if (hashtable.containsKey(key)) {
				Vector newVector = (Vector) hashtable.get(key);
				
				// Vector.contains uses equals, so a repeated answer for one key is stored once.
				if (!newVector.contains(value)) {
					newVector.add(value);
				}

			} else {
				Vector newVector = new Vector();
				
				newVector.add(value);
				hashtable.put(key, newVector);
			}
		}
	}

	public boolean containsKey(Object obj) {
		return hashtable.containsKey(obj);
	}

	public Enumeration keyList(){
		return hashtable.keys();
	}

	/**
	 * Keys not in the map are skipped; output keeps first-seen order without duplicates, so
	 * A->[x,y] and B->[y,z] give [x,y,z].
	 */
	public Vector transfer(Vector inVec) {
		Vector newVector = new Vector();

		for (int i = 0; i < inVec.size(); i++) {
			if (hashtable.containsKey(inVec.get(i)) == true) {
				Vector theVec = (Vector) hashtable.get(inVec.get(i));

				for (int j = 0; j < theVec.size(); j++) {
					Object valOut = theVec.get(j);
					if (ansEncoder != null) {
						valOut = ansEncoder.decode(valOut);
					}

					if (newVector.contains(valOut) == false) {
						newVector.add(valOut);
					}
				}
			}
		}
		return newVector;
	}

	/**
	 * Afterwards containsKey, keyList, transfer and constructRelation throw NullPointerException.
	 */
	public void deConstructRelation() {
		hashtable = null;
	}

	public Hashtable getHashtable() {
		return hashtable;
	}
}
