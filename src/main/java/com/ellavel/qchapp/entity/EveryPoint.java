/*
 * Serializable group with a title, a num string and a list of Point entries. getList and setList
 * pass the list reference itself, so changes a caller makes to it show up in this object.
 */
package com.ellavel.qchapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class EveryPoint implements Serializable {

	private String title;
	private String num;
	private ArrayList<Point> list ;
	
	public ArrayList<Point> getList() {
		return list;
	}
	public String getNum() {
		return num;
	}
	public String getTitle() {
		return title;
	}
	public void setList(ArrayList<Point> list) {
		this.list = list;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	@Override
	public String toString() {
		return "EveryPoint [title=" + title + ", num=" + num + ", list="
				+ list + "]";
	}

	
	
}
