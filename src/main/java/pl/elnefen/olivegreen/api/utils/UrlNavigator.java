/*
 * Walks a slash-separated path one segment at a time, using a cursor that each getNext, getNextInt
 * or getLast call moves. The cursor starts at 0 and is advanced before each read, so the first
 * read returns segment 1. For "/course/12", segment 0 is the empty text before the first slash.
 */
package pl.elnefen.olivegreen.api.utils;

public class UrlNavigator {
	private String[] segmentedUri;
	private String uri;
	private int index = 0;

	public UrlNavigator(String uri) {
		this.uri = uri;
		// String.split drops trailing empty segments, so "a/b/" gives two segments.
		segmentedUri = uri.split("/");

	}

	public String getNext() {
		index++;
		return segmentedUri.length > index ? segmentedUri[index] : null;
	}

	public Integer getNextInt() {
		index++;
		// Throws NumberFormatException when the segment is not a whole number; past the end it
		// returns null but still advances the cursor.
		return segmentedUri.length > index ? Integer.parseInt(segmentedUri[index]) : null;
	}


	public String getLast() {
		index = segmentedUri.length - 1;
		return segmentedUri[index];
	}



	public String toUrlString() {
		return toString(segmentedUri);
	}

	public String getUri() {

		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * Formats like Arrays.toString; for example, the split of "/course/12" gives [, course, 12].
	 */
	public static String toString(Object[] a) {
		if (a == null)
			return "null";
		int iMax = a.length - 1;
		if (iMax == -1)
			return "[]";

		StringBuilder b = new StringBuilder();
		b.append('[');
		for (int i = 0; ; i++) {
			b.append(String.valueOf(a[i]));
			if (i == iMax)
				return b.append(']').toString();
			b.append(", ");
		}
	}

	public static boolean isNumeric(String str) {
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

	public int getSize() {
		return segmentedUri.length;
	}

	public String get(int i) {
		return segmentedUri[i];
	}
}
