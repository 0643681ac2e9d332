/*
 * Describes one file to upload by path, type and state; the two-argument constructor sets state to
 * 0 and derives fileName from the path.
 */
package com.ellavel.qchapp.entity;

import android.text.TextUtils;

public class UploadItem {
	public String fileName;
	public String filePath;
	public UpLoadTYPE type;
	public String state;

	public UploadItem() {
	}

	public UploadItem(String filePath, UpLoadTYPE type) {
		this.filePath = filePath;
		this.type = type;
		this.state = "0";
		resolveFileName();
	}

	// 文件名取路径中最后一个 "/" 之后的部分
	public String resolveFileName() {
		// An empty or null path leaves fileName unchanged. A path with no slash yields the whole
		// path, since lastIndexOf gives -1 and the substring starts at 0: a.jpg stays a.jpg, while
		// /sd/a.jpg gives a.jpg.
		if (!TextUtils.isEmpty(filePath)) {
			fileName = filePath.substring(filePath.lastIndexOf("/") + 1,
					filePath.length());
		}
		return fileName;
	}
}
