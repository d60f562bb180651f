package com.selledor.ecodrive.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Checks the folder tree that BackupZipService unpacks from the firmware asset.
 */
public class EcoDriveFileUtils {

	/**
	 * True when the iFiat folder already holds the unpacked tree.
	 */
	public static boolean directoryTreeThere(Context context) {
		File documents = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
		if (documents == null) {
			return false;
		}
		File tree = new File(documents, "iFiat");
		String[] children = tree.list();
		return tree.isDirectory() && children != null && children.length > 0;
	}
}
