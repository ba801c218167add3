package pl.elnefen.olivegreen.model.table.version;

import pl.elnefen.olivegreen.model.api.Entity;

/**
 * One row of Version. Fields are boxed so that an unset number is left out of the row.
 */
public class VersionEntity extends Entity {

	private Integer major;
	private Integer minor;

	public Integer getMajor() {
		return major;
	}

	/**
	 * Takes an int, so once a number is set it can never go back to null and be left out of the
	 * row.
	 */
	public void setMajor(int major) {
		this.major = major;
	}

	public Integer getMinor() {
		return minor;
	}

	public void setMinor(int minor) {
		this.minor = minor;
	}

}
