/*
 * Maps table-of-contents kinds to int codes 1 to 4 and to lowercase names, and back, defaulting to
 * REGULAR. It has its own toInt but does not declare IToInt.
 */
package pl.elnefen.olivegreen.model.api.course.enums;

public enum TocType {
	REGULAR (1),
	VOCABULARY (2),
	GRAMMAR (3),
	MOVIES (4);
	
	private int num;
	
	TocType (int num) {
		this.num = num;
	}
	
	public int toInt() {
		return this.num;
	}
	
	public static TocType fromInt (int code) {
		for (TocType t :TocType.values()) {
			if (t.num == code) {
				return t;
			}
		}
		return REGULAR;
	}
	
	public static String toString(TocType type) {
		switch(type) {
			case REGULAR:
				return "regular";
			case VOCABULARY:
				return "vocabulary";
			case GRAMMAR:
				return "grammar";
			case MOVIES:
				return "movies";
		}
		return "regular";
	}
	
	public static TocType fromString(String code) {
		if(code == null) return REGULAR;
		// Lowercasing once up front lets the checks compare directly. "regular" is not tested and
		// reaches REGULAR through the fallback.
		code = code.toLowerCase();
		if ("vocabulary".equals(code)) return VOCABULARY;
		if ("grammar".equals(code)) return GRAMMAR;
		if ("movies".equals(code)) return MOVIES;
		return REGULAR;
	}
}
