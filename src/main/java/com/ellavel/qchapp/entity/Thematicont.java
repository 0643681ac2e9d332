/*
 * Serializable bean of nineteen String fields for one entry, covering display data, flag strings,
 * enrollment options, school, header picture, content and start, end and added dates. Every getter
 * and setter reads or writes one field directly with no validation, and toString prints all
 * nineteen.
 */
package com.ellavel.qchapp.entity;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, any field change alters the derived one and stops older
 * serialized copies from being read.
 */
public class Thematicont implements Serializable {

	private String id;
	private String title;
	private String thumb;
	private String des;
	/**
	 * status is free text; no allowed values are enforced here.
	 */
	private String status;
	
	/**
	 * isvote, islist and isenroll are flag strings rather than booleans, so any value can be
	 * stored and callers decide what counts as set.
	 */
	private String isvote;
	private String islist;
	private String isenroll;
	/**
	 * enrollfields is a single string; if it holds several entries, splitting them is up to the
	 * caller.
	 */
	private String enrollfields;
	/**
	 * The three enroll_is strings are stored independently of isenroll; nothing here requires
	 * isenroll to be set before they are read.
	 */
	private String enroll_ispic;
	private String enroll_isvideo;
	private String enroll_isother;
	
	private String school;
	private String schoolname;
	private String headerpic;
	/**
	 * toString includes content in full, so the printed text grows with it.
	 */
	private String content;
	/**
	 * start, end and adddate are unparsed strings, so nothing here checks that start comes before
	 * end.
	 */
	private String start;
	private String end;
	private String adddate;
	public String getAdddate() {
		return adddate;
	}
	public String getContent() {
		return content;
	}
	public String getDes() {
		return des;
	}
	public String getEnd() {
		return end;
	}
	public String getEnroll_isother() {
		return enroll_isother;
	}
	public String getEnroll_ispic() {
		return enroll_ispic;
	}
	public String getEnroll_isvideo() {
		return enroll_isvideo;
	}
	public String getEnrollfields() {
		return enrollfields;
	}
	public String getHeaderpic() {
		return headerpic;
	}
	public String getId() {
		return id;
	}
	public String getIsenroll() {
		return isenroll;
	}
	public String getIslist() {
		return islist;
	}
	public String getIsvote() {
		return isvote;
	}
	public String getSchool() {
		return school;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public String getStart() {
		return start;
	}
	public String getStatus() {
		return status;
	}
	public String getThumb() {
		return thumb;
	}
	public String getTitle() {
		return title;
	}
	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public void setEnroll_isother(String enroll_isother) {
		this.enroll_isother = enroll_isother;
	}
	public void setEnroll_ispic(String enroll_ispic) {
		this.enroll_ispic = enroll_ispic;
	}
	public void setEnroll_isvideo(String enroll_isvideo) {
		this.enroll_isvideo = enroll_isvideo;
	}
	public void setEnrollfields(String enrollfields) {
		this.enrollfields = enrollfields;
	}
	public void setHeaderpic(String headerpic) {
		this.headerpic = headerpic;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsenroll(String isenroll) {
		this.isenroll = isenroll;
	}
	public void setIslist(String islist) {
		this.islist = islist;
	}
	public void setIsvote(String isvote) {
		this.isvote = isvote;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Plain concatenation prints null for unset fields instead of throwing.
	 */
	@Override
	public String toString() {
		return "Thematicont [id=" + id + ", title=" + title + ", thumb="
				+ thumb + ", des=" + des + ", status=" + status + ", isvote="
				+ isvote + ", islist=" + islist + ", isenroll=" + isenroll
				+ ", enrollfields=" + enrollfields + ", enroll_ispic="
				+ enroll_ispic + ", enroll_isvideo=" + enroll_isvideo
				+ ", enroll_isother=" + enroll_isother + ", school=" + school
				+ ", schoolname=" + schoolname + ", headerpic=" + headerpic
				+ ", content=" + content + ", start=" + start + ", end=" + end
				+ ", adddate=" + adddate + "]";
	}
	
	
	
}
