/*
 * Maps the three content kinds to int codes 0 to 2 and to lowercase string codes, in both
 * directions. Any unknown int, unknown string or null falls back to SMXML.
 */
package pl.elnefen.olivegreen.model.api.course.enums;

public enum ContentType implements IToInt {
	SMXML(0),
	HTML5(1),
	INTER_VIDEO(2);
	
	private int num;
	
	ContentType(int num) {
		this.num = num;
	}
	
	public int toInt() {
		return num;
	}
	
	public static ContentType fromInt(int code) {
		for(ContentType t : ContentType.values()) {
			if(t.num == code)
				return t;
		}
		return SMXML;
	}
	
	public static String toString(ContentType type) {
		switch(type) {
		case HTML5:
			return "html5";
		case INTER_VIDEO:
			return "interactive-video";

		case SMXML:
		default:
			return "smxml";
		}
	}
	
	public static ContentType fromString(String code) {
		if(code == null)
			return SMXML;
		
		// Matching ignores case, so "HTML5" also yields HTML5.
		if("html5".equals(code.toLowerCase()))
			return HTML5;
		if("interactive-video".equals(code.toLowerCase()))
			return INTER_VIDEO;
		return SMXML;
	}
}
