/*
 * Plain bean for a notice with id, title, icon, des, quote, url, addtime and timestamp strings. It
 * does not implement Serializable, so it cannot go through Java serialization directly, and its
 * toString prints every field.
 */
package com.ellavel.qchapp.entity;

public class NoticeCont {
	private String id;
	private String title;
	private String icon;
	private String des;
	private String quote;
	private String url;
	private String addtime;
	/**
	 * timestamp and addtime are separate strings; nothing here keeps them in step.
	 */
	private String timestamp;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getQuote() {
		return quote;
	}

	public void setQuote(String quote) {
		this.quote = quote;
	}

	public String getAddtime() {
		return addtime;
	}

	/**
	 * url can be set, and toString is the only member here that reads it.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getTimestamp() {
		return timestamp;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public String toString() {
		return "NoticeCont [id=" + id + ", title=" + title + ", icon=" + icon + ", des=" + des + ", quote=" + quote + ", url=" + url + ", addtime=" + addtime
				+ ", timestamp=" + timestamp + "]";
	}
}
