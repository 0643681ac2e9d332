/*
 * Non-serializable holder of id, name and des strings. des has a setter, and toString is the only
 * member here that reads it.
 */
package com.ellavel.qchapp.entity;

public class SchoolRecord {

	private String id;
	private String name;
	private String des;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDes(String des) {
		this.des = des;
	}

	@Override
	public String toString() {
		return "SchoolEnty [id=" + id + ", name=" + name + ", des=" + des + "]";
	}

}
