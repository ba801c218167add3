/*
 * Local storage for notes, using the generic synchronization queries and writes.
 */
package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableNote;

public interface NoteDao extends SynchronizableDao<SynchronizableNote> {

}
