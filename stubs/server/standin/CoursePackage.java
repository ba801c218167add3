/*
 * Packer of the course servers' stand-in: packs a directory of course source files (stubs/course/package)
 * into the course package format the app's readers take (DataInputStreamV4, NameHash, Storage2):
 * a little-endian header (-SMArch-, format 0x0400, flags, product, version, guid, offsets), the
 * entries' data, the names joined with '|', and the hash records sorted by the names' MD5. XML
 * entries get a byte order mark and are stored raw-deflated (flag bit 0); the rest are stored as
 * they are.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.Deflater;

public class CoursePackage {
    private static final int HEADER_SIZE = 78;
    private static final byte[] BOM = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};

    /** The text of an element of dir's course.xml, e.g. "guid". */
    public static String courseXml(Path dir, String element) throws IOException {
        Matcher m = Pattern.compile("<" + element + ">([^<]*)</" + element + ">").matcher(Files.readString(dir.resolve("course.xml")));
        return m.find() ? m.group(1).trim() : "";
    }

    /**
     * The package of every file under dir, named by its path relative to dir, with the guid and
     * the version ("major.minor.save") of its course.xml in the header.
     */
    public static byte[] pack(Path dir) throws Exception {
        String guid = courseXml(dir, "guid");
        int[] version = Arrays.stream(courseXml(dir, "version").split("\\.")).mapToInt(Integer::parseInt).toArray();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dir)) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        StringBuilder names = new StringBuilder();
        List<byte[]> records = new ArrayList<>();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        for (Path file : files) {
            String name = dir.relativize(file).toString().replace('\\', '/');
            byte[] raw = Files.readAllBytes(file);
            boolean xml = name.endsWith(".xml");
            byte[] stored = xml ? deflate(concat(BOM, raw)) : raw;
            ByteBuffer record = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
            record.put(md5.digest(name.getBytes(StandardCharsets.UTF_8)));
            record.putInt(names.length()).putShort((short) name.length()).putShort((short) (xml ? 1 : 0));
            record.putInt(HEADER_SIZE + data.size()).putInt(stored.length);
            records.add(record.array());
            data.write(stored);
            names.append(name).append('|');
        }
        records.sort(CoursePackage::compareHashes);

        byte[] nameBytes = names.toString().getBytes(StandardCharsets.US_ASCII);
        int namesOffset = HEADER_SIZE + data.size();
        int hashOffset = namesOffset + 4 + nameBytes.length;
        ByteBuffer out = ByteBuffer.allocate(hashOffset + 4 + 32 * records.size()).order(ByteOrder.LITTLE_ENDIAN);
        out.put("-SMArch-".getBytes(StandardCharsets.US_ASCII)).putShort((short) 0x400).putShort((short) 0).putShort((short) 0);
        out.putInt(version[0]).putInt(version[1]).putInt(version[2]);
        byte[] guidField = new byte[40];
        Arrays.fill(guidField, (byte) ' ');
        byte[] guidBytes = guid.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(guidBytes, 0, guidField, 0, guidBytes.length);
        out.put(guidField).putInt(0).putInt(namesOffset).putInt(hashOffset);
        out.put(data.toByteArray());
        out.putInt(nameBytes.length).put(nameBytes);
        out.putInt(records.size());
        for (byte[] record : records)
            out.put(record);
        return out.array();
    }

    private static int compareHashes(byte[] a, byte[] b) {
        for (int i = 0; i < 16; i++)
            if (a[i] != b[i])
                return (a[i] & 0xFF) - (b[i] & 0xFF);
        return 0;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }

    private static byte[] deflate(byte[] raw) throws IOException {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished())
            out.write(buffer, 0, deflater.deflate(buffer));
        deflater.end();
        return out.toByteArray();
    }
}
