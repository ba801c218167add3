/*
 * Maps the six language levels to codes 1 through 6 and to their uppercase names, in both
 * directions. A1 is the fallback for unknown or null input.
 */
package pl.elnefen.olivegreen.model.api.course.enums;

public enum LevelType implements IToInt {
	A1(1),
	A2(2),
	B1(3),
	B2(4),
	C1(5),
	C2(6);
	
	private int num;
	
	LevelType(int num) {
		this.num = num;
	}
	
	public int toInt() {
		return num;
	}
	
	/**
	 * Code 0 has no level, so fromInt(0) returns A1, and so does fromInt(7).
	 */
	public static LevelType fromInt(int code) {
		for(LevelType t : LevelType.values()) {
			if(t.num == code)
				return t;
		}
		return A1;
	}
	
	public static String toString(LevelType type) {
		switch(type) {
			case A1:
				return "A1";
			case A2:
				return "A2";
			case B1:
				return "B1";
			case B2:
				return "B2";
			case C1:
				return "C1";
			case C2:
				return "C2";
			default:
				return "A1";
		}
	}
	
	public static LevelType fromString(String code) {
		if(code == null)
			return A1;
		
		// Matching is case-sensitive, so "b2" falls through to A1.
		if("A1".equals(code))
			return A1;
		if("A2".equals(code))
			return A2;
		if("B1".equals(code))
			return B1;
		if("B2".equals(code))
			return B2;
		if("C1".equals(code))
			return C1;
		if("C2".equals(code))
			return C2;
		return A1;
	}
}
