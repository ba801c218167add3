/*
 * Fulfils the FileDao contract without keeping any file records on the device; every method either
 * does nothing or returns null.
 */
package pl.elnefen.olivegreen.api.synchronization.dao.unused;

import java.util.Date;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.FileDao;
import net.elnefen.common.synchronization.model.SynchronizableFile;

public class FileDaoSynch implements FileDao {

    /**
     * Accepts the file and context and discards them; nothing is stored.
     */
    @Override
    public void add(SynchronizableFile synchronizableFile, SynchronizationContext synchronizationContext) {

    }

    /**
     * Always null, so no local copy of a file is reported.
     */
    @Override
    public SynchronizableFile getLocal(SynchronizableFile synchronizableFile, SynchronizationContext synchronizationContext) {
        return null;
    }

    /**
     * Returns null instead of a list for every date.
     */
    @Override
    public List<SynchronizableFile> getSynchronizables(Date date, SynchronizationContext synchronizationContext) {
        return null;
    }

    @Override
    public void update(SynchronizableFile synchronizableFile, SynchronizationContext synchronizationContext) {

    }
}
