/*
 * Names the learning modes, each with an int code and a lowercase text, and converts either one
 * back to a constant.
 */
package pl.elnefen.olivegreen.api.api.pages;

public enum LearnMode {
	NONE(-1, "none"),
	PREVIEW(0, "preview"),
	NEW_MATERIAL(1, "new_material"),
	REPETITONS(2, "repetitions"),
	DRILLS(3, "drills");
	
	public boolean isNewMaterial(){
		return this == NEW_MATERIAL;
	}
	
	public boolean isRepetitions(){
		return this == REPETITONS;
	}
	
	public boolean isDrills(){
		return this == DRILLS;
	}
	
	private String mode;
	private int intMode;
	
	private LearnMode(int intMode, String mode){
		this.mode = mode;
		this.intMode = intMode;
	}
	
	/**
	 * Matches the lowercase text from toString, not the constant name: "drills" gives DRILLS,
	 * while "DRILLS" or any unknown text gives null.
	 */
	public static LearnMode fromString(String learnModeText){
		for(LearnMode mode : LearnMode.values()){
			if(mode.toString().equals(learnModeText)){
				return mode;
			}
		}
		return null;
	}
	
	/**
	 * Codes outside -1 to 3 give null; -1 gives NONE.
	 */
	public static LearnMode fromInt(int intMode){
		for(LearnMode mode : LearnMode.values()){
			if(mode.toInt() == intMode){
				return mode;
			}
		}
		return null;
	}
	
	public int toInt(){
		return intMode;
	}
	
	@Override
	public String toString(){
		return mode;
	}
}
