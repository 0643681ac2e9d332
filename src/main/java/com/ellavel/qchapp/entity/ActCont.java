/*
 * Mutable bean of thirteen String fields describing one entry with its author, school, faculty,
 * class, vote and content. Each getter and setter reads or writes exactly one field, with no
 * checks or conversion, and toString prints all thirteen.
 */
package com.ellavel.qchapp.entity;

import java.io.Serializable;

/**
 * Implements Serializable with no explicit serialVersionUID, so the JVM derives one from the class
 * shape and any change to the fields stops earlier serialized copies from being read back.
 */
public class ActCont implements Serializable {
	
	private String id;
	private String title;
	private String time;
	private String thumb;
	private String work;
	
	private String author;
	private String school;
	private String faculty;
	private String classname;
	/**
	 * vote is held as text, so any count arithmetic needs parsing by the caller.
	 */
	private String vote;
	
	/**
	 * isvote and isvideo are strings, not booleans, so any text can be stored and callers decide
	 * what counts as set.
	 */
	private String isvote;
	private String isvideo;
	private String cont;
	
	
	
	public String getAuthor() {
		return author;
	}
	public String getClassname() {
		return classname;
	}
	public String getCont() {
		return cont;
	}
	public String getFaculty() {
		return faculty;
	}
	public String getId() {
		return id;
	}
	public String getIsvideo() {
		return isvideo;
	}
	public String getIsvote() {
		return isvote;
	}
	public String getSchool() {
		return school;
	}
	public String getThumb() {
		return thumb;
	}
	public String getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
	public String getVote() {
		return vote;
	}
	public String getWork() {
		return work;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public void setCont(String cont) {
		this.cont = cont;
	}
	public void setFaculty(String faculty) {
		this.faculty = faculty;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsvideo(String isvideo) {
		this.isvideo = isvideo;
	}
	public void setIsvote(String isvote) {
		this.isvote = isvote;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVote(String vote) {
		this.vote = vote;
	}
	public void setWork(String work) {
		this.work = work;
	}
	/**
	 * Plain concatenation prints null for unset fields instead of throwing, so this works on a
	 * partly filled object.
	 */
	@Override
	public String toString() {
		return "ActCont [id=" + id + ", title=" + title + ", time=" + time
				+ ", thumb=" + thumb + ", work=" + work + ", author=" + author
				+ ", school=" + school + ", faculty=" + faculty
				+ ", classname=" + classname + ", vote=" + vote + ", isvote="
				+ isvote + ", isvideo=" + isvideo + ", cont=" + cont + "]";
	}

	
	

}
