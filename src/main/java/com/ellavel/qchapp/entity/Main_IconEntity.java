/*
 * Serializable icon entry with public String fields defaulting to empty, except defaultShow and
 * extra1, which start at 0.
 */
package com.ellavel.qchapp.entity;

import java.io.Serializable;

public class Main_IconEntity implements Serializable {

	private static final long serialVersionUID = -954546222289969580L;
	public String id = "";
	public String title = "";
	public String icon_path = "";
	public String sa = "";
	public String isfixed = "";
	public String defaultShow = "0";
	public String extra1 = "0";
	public String extra2 = "";
	public String extra3 = "";

	public Main_IconEntity() {

	}

	/**
	 * Sets only title; every other field keeps its default.
	 */
	public Main_IconEntity(String title) {
		this.title = title;
	}

}
