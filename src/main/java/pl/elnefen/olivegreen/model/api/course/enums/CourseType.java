/*
 * Converts course kinds to and from int codes 0 and 1 and lowercase names. Anything unrecognised,
 * including null, becomes REGULAR.
 */
package pl.elnefen.olivegreen.model.api.course.enums;

public enum CourseType implements IToInt {
	REGULAR(0),
	VOCABULARY(1);
	
	private int num;
	
	CourseType(int num) {
		this.num = num;
	}
	
	public int toInt() {
		return num;
	}
	
	public static CourseType fromInt(int code) {
		for(CourseType t : CourseType.values()) {
			if(t.num == code)
				return t;
		}
		return REGULAR;
	}
	
	public static String toString(CourseType type) {
		switch(type) {
		case VOCABULARY:
			return "vocabulary";
		case REGULAR:
		default:
			return "regular";
		}
	}
	
	public static CourseType fromString(String code) {
		if(code == null)
			return REGULAR;
		
		// Case is ignored, so "Vocabulary" gives VOCABULARY, while "vocab" falls back to REGULAR.
		if("vocabulary".equals(code.toLowerCase()))
			return VOCABULARY;
		return REGULAR;
	}
}
