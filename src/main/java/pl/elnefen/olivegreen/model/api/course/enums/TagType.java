/*
 * Converts the twelve tag kinds between int codes 1 to 12, lowercase string codes and enum values.
 * LESSON is the fallback for unknown ints, unknown strings and null.
 */
package pl.elnefen.olivegreen.model.api.course.enums;

public enum TagType implements IToInt {
	LESSON(1),
	UNIT(2),
	EXAM(3),
	GRAMMAR(4),
	MOVIE(5),
	VOCABULARY(6),
	TRIVIA(7),
	GAME(8),
	WRITIING(9),
	SPEAKING(10),
	READING(11),
	LISTENING(12);
	
	private int num;
	
	TagType(int num) {
		this.num = num;
	}
	
	public int toInt() {
		return num;
	}
	
	/**
	 * Does a linear scan over values(); for example, fromInt(9) returns WRITIING and fromInt(13)
	 * returns LESSON.
	 */
	public static TagType fromInt(int code) {
		for(TagType t : TagType.values()) {
			if(t.num == code)
				return t;
		}
		return LESSON;
	}
	
	public static String toString(TagType type) {
		switch(type) {
		case UNIT:
			return "unit";
		case EXAM:
			return "exam";
		case GRAMMAR:
			return "grammar";
		case MOVIE:
			return "movie";
		case VOCABULARY:
			return "vocabulary";
		case TRIVIA:
			return "trivia";
		case GAME:
			return "game";
		// The constant WRITIING maps to the string "writing", and fromString("writing") maps back
		// to it, so the round trip holds.
		case WRITIING:
			return "writing";
		case SPEAKING:
			return "speaking";
		case READING:
			return "reading";
		case LISTENING:
			return "listening";
		case LESSON:
		default:
			return "lesson";
		}
	}
	
	public static TagType fromString(String code) {
		if(code == null)
			return LESSON;
		
		// Each check lowercases the input, so "Grammar" and "GRAMMAR" both give GRAMMAR. "lesson"
		// itself is not tested and reaches LESSON through the final fallback.
		if("unit".equals(code.toLowerCase()))
			return UNIT;
		if("exam".equals(code.toLowerCase()))
			return EXAM;
		if("grammar".equals(code.toLowerCase()))
			return GRAMMAR;
		if("movie".equals(code.toLowerCase()))
			return MOVIE;
		if("vocabulary".equals(code.toLowerCase()))
			return VOCABULARY;
		if("trivia".equals(code.toLowerCase()))
			return TRIVIA;
		if("game".equals(code.toLowerCase()))
			return GAME;
		if("writing".equals(code.toLowerCase()))
			return WRITIING;
		if("speaking".equals(code.toLowerCase()))
			return SPEAKING;
		if("reading".equals(code.toLowerCase()))
			return READING;
		if("listening".equals(code.toLowerCase()))
			return LISTENING;
		
		return LESSON;
	}
}
