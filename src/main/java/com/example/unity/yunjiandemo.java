package com.example.unity;

/**
 * Holds an id, a title, the text comtent, the image im and an integer flag. The field names are
 * kept as spelled.
 */
public class yunjiandemo {
	private String id;
	private String title;
	private String comtent;
	private String im;
	private int flag;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getComtent() { return comtent; }
	public void setComtent(String comtent) { this.comtent = comtent; }
	public String getIm() { return im; }
	public void setIm(String im) { this.im = im; }
	public int getFlag() { return flag; }
	public void setFlag(int flag) { this.flag = flag; }
}
