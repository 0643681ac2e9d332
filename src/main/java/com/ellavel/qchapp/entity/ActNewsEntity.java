/*
 * Serializable bean of six String fields for one news item keyed by nid, with title, thumbnail,
 * ndec, quote and date. Accessors only read or write their field, and toString lists all six.
 */
package com.ellavel.qchapp.entity;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, any field change alters the derived one and breaks reading
 * older serialized copies.
 */
public class ActNewsEntity implements Serializable {

	private String nid;
	private String ntitle;
	private String nthumb;
	private String ndec;
	private String nquote;
	/**
	 * ndate is stored as given; no format is checked or parsed.
	 */
	private String ndate;
	public String getNdate() {
		return ndate;
	}
	public String getNdec() {
		return ndec;
	}
	public String getNid() {
		return nid;
	}
	public String getNquote() {
		return nquote;
	}
	public String getNthumb() {
		return nthumb;
	}
	public String getNtitle() {
		return ntitle;
	}
	public void setNdate(String ndate) {
		this.ndate = ndate;
	}
	public void setNdec(String ndec) {
		this.ndec = ndec;
	}
	public void setNid(String nid) {
		this.nid = nid;
	}
	public void setNquote(String nquote) {
		this.nquote = nquote;
	}
	public void setNthumb(String nthumb) {
		this.nthumb = nthumb;
	}
	public void setNtitle(String ntitle) {
		this.ntitle = ntitle;
	}
	@Override
	public String toString() {
		return "ActNewsEntity [nid=" + nid + ", ntitle=" + ntitle + ", nthumb="
				+ nthumb + ", ndec=" + ndec + ", nquote=" + nquote + ", ndate="
				+ ndate + "]";
	}
	
	
	
}
