package pl.elnefen.olivegreen.model.table.course;

import pl.elnefen.olivegreen.model.api.Entity;

/**
 * One page's place in a table of contents, as stored in TreeNodes. Lt and Rt are the nested-set
 * bounds: the nodes inside a node have Lt and Rt between its own.
 */
public class TreeNodeEntity extends Entity {

	private int courseId;
	private int treeNumber;
	private int pageNumber;
	/**
	 * Nested set: a node with Lt 2 and Rt 7 holds the nodes whose bounds lie between, such as Lt 3
	 * and Rt 4.
	 */
	private int lt;
	private int rt;
	private int depth;

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public int getTreeNumber() {
		return treeNumber;
	}

	public void setTreeNumber(int treeNumber) {
		this.treeNumber = treeNumber;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getLt() {
		return lt;
	}

	public void setLt(int lt) {
		this.lt = lt;
	}

	public int getRt() {
		return rt;
	}

	public void setRt(int rt) {
		this.rt = rt;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

}
