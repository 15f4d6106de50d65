package com.fentenix.device;

import android.os.StatFs;

import java.io.File;

/** The file system that holds a folder. */
public final class DiskStat {
	private final File dir;

	private DiskStat(File dir) {
		this.dir = dir;
	}

	public static DiskStat get(File dir) {
		return new DiskStat(dir);
	}

	/** @return the bytes free for the app on that file system. */
	public long getAvailableSize() {
		// StatFs reads the file system when it is built, so each call gives a current figure.
		return new StatFs(dir.getPath()).getAvailableBytes();
	}
}
