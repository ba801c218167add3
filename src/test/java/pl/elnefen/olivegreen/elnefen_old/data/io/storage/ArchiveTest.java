/*
 * Packs directories with CoursePackage.pack and opens the result with this package's own
 * DataInputStream, not java.io's. It checks entry lookup and reads bounded by the entry size. It
 * also writes a DataEntry and its NameHash record and reads both back.
 */
package pl.elnefen.olivegreen.elnefen_old.data.io.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

import standin.CoursePackage;

/** The course package's reader and writers, on packages that the stand-in's packer makes. */
public class ArchiveTest {
    private static final Path PACKAGE = Paths.get("stubs/course/package");

    private static DataInputStream open(Path dir) throws Exception {
        File file = File.createTempFile("course", ".smpak");
        Files.write(file.toPath(), CoursePackage.pack(dir));
        return DataInputStream.createInputStream(file.getPath());
    }

    @Test
    public void anEntryEndsAtItsSizeAndIsReadAgainFromItsStart() throws Exception {
        // The expected bytes come straight from the source directory that gets packed.
        byte[] mp3 = Files.readAllBytes(PACKAGE.resolve("media/00003a.mp3"));
        DataInputStream in = open(PACKAGE);
        assertTrue(in.seekEntry("media/00003a.mp3"));
        // The buffer has ten spare bytes, so a read that ran past the entry's end would return
        // more than mp3.length.
        byte[] buf = new byte[mp3.length + 10];
        assertEquals(mp3.length, in.read(buf, 0, buf.length));
        assertEquals(-1, in.read(buf, 0, buf.length));
        // Seeking to 0 from BEGIN starts the entry over from its own first byte, as the repeated
        // length shows.
        in.seek(0, DataInputStream.SeekOrigin.BEGIN);
        assertEquals(mp3.length, in.read(buf, 0, buf.length));
        in.seek(0, DataInputStream.SeekOrigin.BEGIN);
        for (byte b : mp3)
            assertEquals(b & 0xFF, in.read());
        assertEquals(-1, in.read());
    }

    @Test
    public void aPackageOfOneEntryFindsIt() throws Exception {
        // A package holding only course.xml checks lookup with a single entry.
        Path dir = Files.createTempDirectory("one");
        Files.copy(PACKAGE.resolve("course.xml"), dir.resolve("course.xml"));
        assertTrue(open(dir).seekEntry("course.xml"));
    }

    @Test
    public void entriesAndHashRecordsAreWrittenInTheOrderTheyAreRead() throws Exception {
        DataEntry e = new DataEntry("media/00003a.mp3");
        e.flags = DataEntry.FLAGS_COMPRESSED;
        e.dataOffset = 78;
        e.dataSize = 11;
        File file = File.createTempFile("entry", ".bin");
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // The builder already holds course.xml, so in the names list given to the readers this
            // entry's name comes second.
            e.write(out, new StringBuilder("course.xml|"));
        }
        ByteArrayOutputStream hash = new ByteArrayOutputStream();
        new NameHash(e).write(new DataOutputStream(hash));
        String names = "course.xml|media/00003a.mp3|";
        LittleEndianFile in = new LittleEndianFile(file.getPath(), "r");
        // The entry record and the hash record must each give back name, flags, offset and size.
        // The expected 1 is the value of FLAGS_COMPRESSED.
        for (DataEntry back : new DataEntry[] {DataEntry.read(in, names), NameHash.getEntry(hash.toByteArray(), 0, names)})
            assertEquals("media/00003a.mp3 1 78 11", back.name + " " + back.flags + " " + back.dataOffset + " " + back.dataSize);
        in.close();
    }

    @Test(expected = IOException.class)
    public void aMissingNameAsStringIsAnIOException() throws Exception {
        // A fresh Storage2 that has opened nothing must throw IOException for an unknown name.
        new Storage2().getAsString("missing.xml");
    }
}
