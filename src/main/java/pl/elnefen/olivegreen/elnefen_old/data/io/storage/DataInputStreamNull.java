/*
 * Stands in for an archive whose file does not exist: it has no entries, reports zero sizes, finds
 * no entry by name, and its iterator is empty.
 */
package pl.elnefen.olivegreen.elnefen_old.data.io.storage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

import pl.elnefen.olivegreen.activity.util.Media;

public final class DataInputStreamNull extends DataInputStream {

    /**
     * Iterator that is empty from the start; next and remove always throw.
     */
    private class DataEntryIterator implements Iterator<DataEntry> {
        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public DataEntry next() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    protected DataInputStreamNull() {
        super();
    }

    @Override
    public int getNumEntries() {
        return 0;
    }

    @Override
    public long getFileSize(String entryName) throws FileNotFoundException {
        return 0L;
    }

    @Override
    public long countSize(Media.TYPE type) {
        return 0L;
    }

    /**
     * Clears the current entry, so read throws IllegalStateException afterwards.
     */
    @Override
    public Iterator<DataEntry> iterator() {
        entry = null;
        return new DataEntryIterator();
    }

    @Override
    public boolean seekEntry(String entryName) throws IOException {
        return false;
    }
}
