/*
 * Holds a course's movies as a flat list and can regroup them into top-level movies with nested
 * children. transformToHierarchical walks the flat list in order and fills the hierarchical list
 * from it. toJSONString serializes the flat list.
 */
package pl.elnefen.olivegreen.api.api.movies;

import java.util.ArrayList;

import org.json.JSONArray;

import pl.elnefen.olivegreen.model.api.Entity;

public class MovieCollection extends Entity {

    public final String TAG_PAGES_NUMBER = "PagesNumber";
    public final String TAG_INTRODUCED_NUMBER = "IntroducedNumber";
    public final String TAG_INTRODUCED = "Introduced";

    public ArrayList<Movie> movieCollection;
    private ArrayList<Movie> movieCollectionHierarchical;
	int courseId;
	
	
	public MovieCollection(int userId, int treeNumber, int courseId) {
		movieCollection = new ArrayList<>();
		movieCollectionHierarchical = new ArrayList<>();
		this.courseId = courseId;
	}
	
	
	public ArrayList<Movie> getMovieCollection() {
		return movieCollection;
	}

    public ArrayList<Movie> getMovieCollectionHierarchical() {
        return movieCollectionHierarchical;
    }

	public void setMovieCollection(ArrayList<Movie> movieCollection) {
		this.movieCollection = movieCollection;
	}
	
	// Groups movies under the preceding top-level (depth 1) movie
	public void transformToHierarchical() {
		// Expects a depth-1 movie first, since a deeper movie before any depth-1 movie has no
		// parent to attach to. Depths 1,2,2,1,2 give two top movies with two children and one
		// child. A second call appends the tops again and re-adds their children.
		Movie primaryMovie = null;
		
		for (Movie m : movieCollection) {
			if (m.getDepth() == 1) {
				if (primaryMovie != null) this.movieCollectionHierarchical.add(primaryMovie);
				primaryMovie = m;
			} else {
				primaryMovie.addChild(m);
			}
		}
		// Adds the last group, which the loop adds only when a later depth-1 movie appears.
		if (primaryMovie != null) movieCollectionHierarchical.add(primaryMovie);
	}
	
	/**
	 * Walks the flat list. After transformToHierarchical, each top movie's JSON also carries its
	 * children, so those movies appear both nested and as separate entries.
	 */
	public String toJSONString() {
		JSONArray jArray = new JSONArray();
		
		for (Movie m : movieCollection) {
			jArray.put(m.toJSON());
		}
		
		return jArray.toString();
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

}
