/*
 * Lists the synchronization states. Each constant carries a text label that toString returns in
 * place of the constant name.
 */
package net.elnefen.common.synchronization.model;

public enum SynchroStateEnum {

	/**
	 * Labels can differ from the constant names: PARSING_XML_COURSE prints as
	 * PARSING_XML_COURSE_DATA, and WRITING prints as DB_WRITING.
	 */
	PARSING_XML_COURSE("PARSING_XML_COURSE_DATA"), PARSING_XML_LEARN(
			"PARSING_XML_COURSE_LEARN"), GENERATING_XML(
			"GENERATING_XML"), GENERATING_XML_COURSE(
			"GENERATING_XML_COURSE"), GENERATING_XML_LEARN(
			"GENERATING_XML_LEARN"), WRITING("DB_WRITING"), SELECTING(
			"DB_SELECTING");

	private String value;

	private int order;

	private SynchroStateEnum(String value) {
		this.value = value;
	}

	private SynchroStateEnum(String value, int order) {
		this.value = value;
		this.order = order;
	}

	/**
	 * Returns the label, so logging SELECTING shows DB_SELECTING; name() still gives the constant
	 * name.
	 */
	@Override
	public String toString() {
		return value;
	}

}
