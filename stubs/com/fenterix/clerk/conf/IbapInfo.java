/*
 * Stand-in for the engine's configuration (not served by any registry): where temporary files
 * (e.g. generated spreadsheets) go.
 */
package com.fenterix.clerk.conf;

import java.io.File;

public final class IbapInfo {

	private IbapInfo() {
	}

	/**
	 * @return the system temp folder (java.io.tmpdir); created if missing
	 * @throws IllegalStateException
	 *             if it is not a writable folder
	 */
	public static File getIbapTmpFolder() {
		File folder = new File(System.getProperty("java.io.tmpdir"));
		if (!folder.isDirectory() && !folder.mkdirs() || !folder.canWrite()) {
			throw new IllegalStateException("Not a writable folder: " + folder);
		}
		return folder;
	}
}
