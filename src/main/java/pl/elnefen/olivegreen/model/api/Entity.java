/*
 * Abstract base for model entities: each instance gets its own DaoFactory, an unset DAO field, and
 * zero defaults for modified time and revision.
 */
package pl.elnefen.olivegreen.model.api;

import pl.elnefen.olivegreen.dao.DAO;
import pl.elnefen.olivegreen.dao.DaoFactory;

public abstract class Entity {

	public final static long DEFAULT_MODIFIED = 0;
	public final static int DEFAULT_REVISION = 0;

	// TODO Implement AsyncDAO with ThreadPooling
	protected DaoFactory daoFacotry = new DaoFactory();
	protected DAO dao;
}
