package pl.elnefen.olivegreen.model.api.course.enums;

/**
 * Unlike the other enums this does not implement IToInt, although it has the same toInt method.
 */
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
	
	public static TocType fromInt (int i) {
		for (TocType x :TocType.values()) {
			if (x.num == i) {
				return x;
			}
		}
		return REGULAR;
	}
	
	public static String toString(TocType x) {
		switch(x) {
			case REGULAR:
				return "regular";
			case VOCABULARY:
				return "vocabulary";
			case GRAMMAR:
				return "grammar";
			case MOVIES:
				return "movies";
		}
		// Reached only for a value not listed in the switch; keeps the output "regular" as the
		// fallback.
		return "regular";
	}
	
	public static TocType fromString(String s) {
		if(s == null) return REGULAR;
		// Lowercased once here, so the checks below ignore case.
		s = s.toLowerCase();
		if ("vocabulary".equals(s)) return VOCABULARY;
		if ("grammar".equals(s)) return GRAMMAR;
		if ("movies".equals(s)) return MOVIES;
		return REGULAR;
	}
}
