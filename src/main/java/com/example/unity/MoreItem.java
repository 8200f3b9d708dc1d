package com.example.unity;

/**
 * Holds a category id, name and page number. It has setters only, so this class itself never reads
 * the values back.
 */
public class MoreItem {
	private String sid;
	private String sname;
	private int page;
	public void setSid(String sid) { this.sid = sid; }
	public void setSname(String sname) { this.sname = sname; }
	public void setPage(int page) { this.page = page; }
}
