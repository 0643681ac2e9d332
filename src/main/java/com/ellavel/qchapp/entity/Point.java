/*
 * Serializable entry holding name, score, ydNum and sdNum strings, collected in lists by
 * EveryPoint. None of them is parsed, so numeric comparison or sums need conversion by the caller.
 */
package com.ellavel.qchapp.entity;

import java.io.Serializable;

public class Point implements Serializable {

	private String name;
	/**
	 * score stays text, so sorting it as a string puts 10 before 9.
	 */
	private String score;
	private String ydNum;
	private String sdNum;
	

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

	public String getSdNum() {
		return sdNum;
	}

	public String getYdNum() {
		return ydNum;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSdNum(String sdNum) {
		this.sdNum = sdNum;
	}

	public void setYdNum(String ydNum) {
		this.ydNum = ydNum;
	}

	@Override
	public String toString() {
		return "Point [name=" + name + ", score=" + score + ", ydNum="
				+ ydNum + ", sdNum=" + sdNum + "]";
	}
	

}
