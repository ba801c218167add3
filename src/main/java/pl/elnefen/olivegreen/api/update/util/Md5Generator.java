package pl.elnefen.olivegreen.api.update.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file's bytes as lower-case hex.
 */
public class Md5Generator {

	/**
	 * @return the hex digest, or null when the file cannot be read
	 */
	public static String fileToMD5(String path) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(path);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					md5.update(buffer, 0, len);
				}
			} finally {
				// Closed in finally, so a read error still releases the file.
				in.close();
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : md5.digest()) {
				// b & 0xFF reads the byte as unsigned, so -1 prints as "ff". %02x pads to two
				// digits, so 10 gives "0a".
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (IOException | NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}
}
