package com.fentenix.device;

import android.os.Environment;

/** The external storage (the memory card). */
public final class MemoryInfo {

	public static DiskStat get() {
		// A new DiskStat each call, so free space is read afresh.
		return DiskStat.get(Environment.getExternalStorageDirectory());
	}
}
