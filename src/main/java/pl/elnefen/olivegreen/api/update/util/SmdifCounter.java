/*
 * Counts the files ending in .smdif inside the storage directory that Storage2 resolves for one
 * fixed id.
 */
package pl.elnefen.olivegreen.api.update.util;

import java.io.File;
import java.io.FilenameFilter;

import pl.elnefen.olivegreen.elnefen_old.data.io.storage.Storage2;

public class SmdifCounter {



	public int count() {
		File file = new File(Storage2.getSmpakFilePath("ca4f8ce2-34e1-4b4f-8e03-9bb08a224539"));
		String[] list = file.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith(".smdif");
			}

		});
		// File.list gives null when the path is not a directory or cannot be read, and that case
		// counts as 0.
		return (list==null)? 0 : list.length;

	}
}
