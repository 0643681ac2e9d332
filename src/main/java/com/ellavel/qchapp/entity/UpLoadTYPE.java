/*
 * Three upload kinds, each pairing a lowercase key name with a display label.
 */
package com.ellavel.qchapp.entity;

public enum UpLoadTYPE {
	IMAGE("image", "图片"), VIDEO("video", "视频"), OTHER("other", "其他");
	public String name;
	public String nameStr;

	private UpLoadTYPE(String name, String nameStr) {
		this.name = name;
		this.nameStr = nameStr;
	}

}
