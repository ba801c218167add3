/*
 * Translates page kinds between int codes 1 to 7, short lowercase string codes and enum values,
 * falling back to EXERCISE for anything unknown. isExam groups the three exam-related kinds.
 */
package pl.elnefen.olivegreen.model.api.course.enums;

public enum PageType implements IToInt {
	PRESENTATION(1),
	EXAM(2),
	EXAM_TEST(3),
	EXAM_PRESENTATION(4),
	OPEN(5),
	ONCE(6),
	EXERCISE(7);
	
	private int num;
	
	PageType(int num) {
		this.num = num;
	}
	
	public int toInt() {
		return num;
	}
	
	/**
	 * Codes outside 1..7, such as 0, map to EXERCISE rather than failing.
	 */
	public static PageType fromInt(int code) {
		for(PageType t : PageType.values()) {
			if(t.num == code)
				return t;
		}
		return EXERCISE;
	}
	
	public static String toString(PageType type) {
		switch(type) {
			case PRESENTATION:
				return "pres";
			case EXAM:
				return "exam";
			case EXAM_TEST:
				return "etest";

			case EXAM_PRESENTATION:
				return "epres";
			case OPEN:
				return "open";
			case ONCE:
				return "once";
			case EXERCISE:
			default:
				return "exercise";
		}
	}
	
	public static PageType fromString(String code) {
		if(code == null)
			return EXERCISE;
		
		// The input is lowercased before each comparison, so "EPRES" yields EXAM_PRESENTATION.
		if("pres".equals(code.toLowerCase()))
			return PRESENTATION;
		if("exam".equals(code.toLowerCase()))
			return EXAM;
		if("etest".equals(code.toLowerCase()))
			return EXAM_TEST;
		
		if("epres".equals(code.toLowerCase()))
			return EXAM_PRESENTATION;
		if("open".equals(code.toLowerCase()))
			return OPEN;
		if("once".equals(code.toLowerCase()))
			return ONCE;
		
		return EXERCISE;
	}
	
	/**
	 * True only for EXAM, EXAM_TEST and EXAM_PRESENTATION; every other kind, including OPEN and
	 * ONCE, yields false.
	 */
	public static boolean isExam(PageType type) {
		switch(type) {
			case EXAM:
			case EXAM_TEST:
			case EXAM_PRESENTATION:
				return true;
		}
		return false;
	}
}
