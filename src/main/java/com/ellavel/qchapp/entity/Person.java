/*
 * Serializable bean of eleven String profile fields. Each getter and setter touches exactly one
 * field, and no value is validated, trimmed or formatted. toString prints all of them, including
 * phone, both emails and icnNum.
 */
package com.ellavel.qchapp.entity;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, adding or renaming a field changes the derived one and breaks
 * reading previously serialized copies.
 */
public class Person implements Serializable {

	private String name;       //姓名
	private String scStr;      //学校
	private String dptStr;      //学院
	/**
	 * Kept as a String, so leading zeros and a plus sign survive; no format check is applied.
	 */
	private String phone;      //手机号
	private String email1;      //邮箱1
	private String email2;      //邮箱2
	private String stId;         //学号
	private String icnNum;      //身份证号
	private String btStr;          //班级
	private String favStr;          //兴趣爱好
	/**
	 * qq is free text like the others, so leading zeros or letters pass through unchanged.
	 */
	private String qq;
	public String getBtStr() {
		return btStr;
	}
	public String getDptStr() {
		return dptStr;
	}
	public String getEmail1() {
		return email1;
	}
	public String getEmail2() {
		return email2;
	}
	public String getFavStr() {
		return favStr;
	}
	public String getIcnNum() {
		return icnNum;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public String getQq() {
		return qq;
	}
	public String getScStr() {
		return scStr;
	}
	public String getStId() {
		return stId;
	}
	public void setBtStr(String btStr) {
		this.btStr = btStr;
	}
	public void setDptStr(String dptStr) {
		this.dptStr = dptStr;
	}
	public void setEmail1(String email1) {
		this.email1 = email1;
	}
	public void setEmail2(String email2) {
		this.email2 = email2;
	}
	public void setFavStr(String favStr) {
		this.favStr = favStr;
	}
	public void setIcnNum(String icnNum) {
		this.icnNum = icnNum;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public void setScStr(String scStr) {
		this.scStr = scStr;
	}
	public void setStId(String stId) {
		this.stId = stId;
	}
	/**
	 * Plain concatenation prints unset fields as null rather than throwing, so it works on a
	 * partly filled profile.
	 */
	@Override
	public String toString() {
		return "Person [name=" + name + ", scStr=" + scStr + ", dptStr="
				+ dptStr + ", phone=" + phone + ", email1=" + email1
				+ ", email2=" + email2 + ", stId=" + stId + ", icnNum="
				+ icnNum + ", btStr=" + btStr + ", favStr=" + favStr + ", qq="
				+ qq + "]";
	}
	
	
	
}
