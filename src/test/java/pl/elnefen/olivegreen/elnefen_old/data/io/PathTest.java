/*
 * Checks how the Path helpers handle course-style path strings, and their file-system calls on a
 * temporary directory.
 */
package pl.elnefen.olivegreen.elnefen_old.data.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class PathTest {

    @Test
    public void combineJoinsWithOneSlashAndKeepsAbsoluteTailsInside() {
        // The head's trailing slash and the tail's leading one collapse into one, so a rooted tail
        // is joined under the head.
        assertEquals("/data/guid/course.smpak", Path.combine("/data/", "/guid/course.smpak"));
        assertEquals("/data/guid", Path.combine("/data", "guid"));
        assertEquals("/tmp/sm00000001.mp3", Path.combine("/tmp/", "sm00000001.mp3"));
    }

    @Test
    public void namesAndExtensions() {
        assertEquals("/data/guid", Path.getDirectoryName("/data/guid/course.smpak"));
        // A bare name has no directory part and gives an empty string.
        assertEquals("", Path.getDirectoryName("course.xml"));
        assertEquals("course.smdif3", Path.getName("/data/guid/course.smdif3"));
        assertEquals(".mp3", Path.getExtension("media/00001a.mp3"));
        // The only dot here is in the directory name, so the file has no extension.
        assertEquals("", Path.getExtension("dir.d/readme"));
    }

    @Test
    public void filesAreListedByPatternAndDirectoriesDeletedWhole() throws Exception {
        File dir = Files.createTempDirectory("path").toFile();
        assertTrue(Path.createDirectory(dir + "/guid/movie"));
        new File(dir, "guid/course.smpak").createNewFile();
        new File(dir, "guid/course.smdif2").createNewFile();
        // course.smpak doesn't match the pattern, and the result holds bare names.
        assertArrayEquals(new String[]{"course.smdif2"}, Path.getFiles(dir + "/guid", "smdif"));
        // delete removes a directory that still holds a file and a subdirectory.
        assertTrue(Path.delete(dir + "/guid"));
        assertFalse(Path.exists(dir + "/guid"));
    }
}
