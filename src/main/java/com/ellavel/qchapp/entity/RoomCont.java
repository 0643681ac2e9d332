/*
 * Plain, non-serializable bean for one entry placed by row and col, with a state and a user's id,
 * name and time. toString prints all seven fields.
 */
package com.ellavel.qchapp.entity;

public class RoomCont {

	private String id;
	private String row;
	private String col;
	private String state;
	/**
	 * uId, uName and uTime are set independently and nothing links them, so clearing a user means
	 * setting each one.
	 */
	private String uId;
	private String uName;
	private String uTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getState() {
		return state;
	}

	public void setRow(String row) {
		this.row = row;
	}

	public String getUId() {
		return uId;
	}

	public void setCol(String col) {
		this.col = col;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUId(String uId) {
		this.uId = uId;
	}

	public void setUName(String uName) {
		this.uName = uName;
	}

	public void setUTime(String uTime) {
		this.uTime = uTime;
	}

	@Override
	public String toString() {
		return "RoomCont [id=" + id + ", row=" + row + ", col=" + col + ", state="
				+ state + ", uId=" + uId + ", uName=" + uName + ", uTime=" + uTime
				+ "]";
	}
}
