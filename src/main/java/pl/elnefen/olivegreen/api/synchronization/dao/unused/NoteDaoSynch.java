/*
 * Fulfils the NoteDao contract with no local note storage; lookups return null and writes do
 * nothing.
 */
package pl.elnefen.olivegreen.api.synchronization.dao.unused;

import java.util.Date;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.NoteDao;
import net.elnefen.common.synchronization.model.SynchronizableNote;

public class NoteDaoSynch implements NoteDao {

    /**
     * No local note is ever found for any argument.
     */
    public SynchronizableNote getLocal(SynchronizableNote note, SynchronizationContext context) {
        return null;
    }

    /**
     * Accepts the note and returns without changing anything; add does the same.
     */
    public void update(SynchronizableNote note, SynchronizationContext context) {

    }

    public void add(SynchronizableNote note, SynchronizationContext context) {

    }

    /**
     * Null for every date, never a list.
     */
    public List<SynchronizableNote> getSynchronizables(Date date, SynchronizationContext context) {
        return null;
    }
}
