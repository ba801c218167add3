/*
 * Holds one course movie (number, course id, depth, lt/rt values, level, name and introduced flag)
 * and turns it into a JSON object, nesting any child movies added through addChild. The full
 * constructors set the fields and then build thumbnail and background paths from number and
 * courseId. The three-int constructor sets only the counts and the number. toJSON writes most
 * numbers as strings and the two counts as ints, and recurses into the children so a whole subtree
 * becomes one nested object.
 */
package pl.elnefen.olivegreen.api.api.movies;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.model.api.course.enums.LevelType;

public class Movie {
	
	/**
	 * Each X is replaced in turn, first by courseId and then by number, so courseId 3 and number 7
	 * give /media/3/misc/backgrounds/7b.jpg.
	 */
	private static final String backgroundTemplate = "/media/X/misc/backgrounds/Xb.jpg";
	/**
	 * The single X becomes the movie number, so number 7 gives /misc/thumbnails/7.jpg.
	 */
	private static final String thumbnailTemplate = "/misc/thumbnails/X.jpg";

	private String background;
	/**
	 * Starts empty and grows only through addChild, which MovieCollection.transformToHierarchical
	 * calls for deeper movies.
	 */
	private ArrayList<Movie> children = new ArrayList<Movie>();
	private int number;
    public int pagesNumber;
	public int introducedNumber;
	private int courseId;
	private int depth;
	/**
	 * Boxed, so it stays null with the three-int constructor.
	 */
	private Boolean introduced;
	private LevelType level;
	private int lt;
	private String name;
	private int rt;
	private String thumbnail;
    /**
     * The full constructors store the text "false", and toJSON writes it unchanged; only setAccess
     * changes it.
     */
    private String access;
	
	
	
	/**
	 * Sets only number and the two counts; thumbnail, background, name, level and introduced stay
	 * unset, and no paths are built.
	 */
	public Movie(int number, int pagesNumber, int introducedNumber) {
        this.number = number;
        this.pagesNumber = pagesNumber;
        this.introducedNumber = introducedNumber;
    }

    public Movie(int courseId, int depth, String introduced, int level, int lt, String name, int number, int rt) {
	    this.courseId = courseId;
		this.depth = depth;
		// True only for "1", compared ignoring case; "0", any other text or null give false.
		this.introduced = "1".equalsIgnoreCase(introduced);
		this.level = LevelType.fromInt(level);
		this.lt = lt;
		this.name = name;
		this.number = number;
		this.rt = rt;
        this.access = "false";

		// Must follow the assignments of number and courseId, because both paths are built from
		// them; setNumber or setCourseId called later do not rebuild the paths.
		this.generateThumbnail();
		this.generateBackground();
	}

    /**
     * Same as the eight-argument constructor, plus the page count and the introduced count.
     */
    public Movie(int courseId, int depth, String introduced, int level, int lt, String name, int number, int rt, int pagesNumber, int introducedNumber) {
        this.courseId = courseId;
        this.depth = depth;
        this.introduced = "1".equalsIgnoreCase(introduced);
        this.level = LevelType.fromInt(level);
        this.lt = lt;
        this.name = name;
        this.number = number;
        this.rt = rt;
        this.access = "false";
        this.pagesNumber = pagesNumber;
        this.introducedNumber = introducedNumber;

        this.generateThumbnail();
        this.generateBackground();
    }

	public void addChild(Movie movie) {
		this.children.add(movie);		
	}
	
	/**
	 * replaceFirst takes a regex, but X has no special meaning in one, so the literal X is what
	 * gets replaced.
	 */
	private void generateThumbnail() {
		this.thumbnail = thumbnailTemplate.replaceFirst("X", Integer.toString(this.number));
		this.thumbnail = this.thumbnail.replaceFirst("X", Integer.toString(this.number));
	}
	
	private void generateBackground() {
		this.background = backgroundTemplate.replaceFirst("X", Integer.toString(this.courseId));
		this.background = this.background.replaceFirst("X", Integer.toString(this.number));
	}
	
	/**
	 * Numeric fields are written as strings, except introducedNumber and pagesNumber, which stay
	 * ints, so the output mixes string and numeric values.
	 */
	public JSONObject toJSON() {
		JSONObject jObject = new JSONObject();  
    	try {
	    	jObject.put("access", this.access); 

	    	jObject.put("background", this.background); 
	    	jObject.put("courseId", Integer.toString(this.courseId)); 
	    	jObject.put("depth", Integer.toString(this.depth)); 
	    	jObject.put("introduced", Boolean.toString(this.introduced));
	    	jObject.put("level", this.level);
	    	jObject.put("lt", Integer.toString(this.lt));
	    	jObject.put("name", this.name);
	    	jObject.put("number", Integer.toString(this.number));
	    	jObject.put("rt", Integer.toString(this.rt));
	    	jObject.put("thumbnail", this.thumbnail);  
            jObject.put("introducedNumber", this.introducedNumber);
            jObject.put("pagesNumber", this.pagesNumber);

	    	//recursion over children
	    	JSONArray jsonArray = new JSONArray();  
	    	// Each child is serialized by this same method, so the nesting in the output follows
	    	// the child tree; with no children the key still holds an empty array.
	    	if (!this.children.isEmpty()) {
	    		for (Movie m : this.children) {
	    			jsonArray.put(m.toJSON());
	    		}
	    	}
	    	jObject.put("children", jsonArray);  
	    	
    	} catch (JSONException e) {
			e.printStackTrace();
		}
    	return jObject;
	}


    //    Get, Set


    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getIntroducedNumber() {
        return introducedNumber;
    }

    public void setIntroducedNumber(int introducedNumber) {
        this.introducedNumber = introducedNumber;
    }

    public int getPagesNumber() {
        return pagesNumber;
    }

    public void setPagesNumber(int pagesNumber) {
        this.pagesNumber = pagesNumber;
    }

    public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public Boolean getIntroduced() {
		return introduced;
	}

	public void setIntroduced(Boolean introduced) {
		this.introduced = introduced;
	}

	public LevelType getLevel() {
		return level;
	}

	public void setLevel(LevelType level) {
		this.level = level;
	}

	public int getLt() {
		return lt;
	}

	public void setLt(int lt) {
		this.lt = lt;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRt() {
		return rt;
	}

	public void setRt(int rt) {
		this.rt = rt;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * Returns the live list, so changes the caller makes show up in later toJSON output.
	 */
	public ArrayList<Movie> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<Movie> children) {
		this.children = children;
	}
}
