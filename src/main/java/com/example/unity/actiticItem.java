package com.example.unity;

/**
 * Holds one activity entry: an id, a title, a date as text (riqi), a short summary (jianjie) and a
 * picture URL. It has only getters and setters.
 */
public class actiticItem {
	private String id;
	private String title;
	private String riqi;
	private String jianjie;
	private String pic_url;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getRiqi() { return riqi; }
	public void setRiqi(String riqi) { this.riqi = riqi; }
	public String getJianjie() { return jianjie; }
	public void setJianjie(String jianjie) { this.jianjie = jianjie; }
	public String getPic_url() { return pic_url; }
	public void setPic_url(String pic_url) { this.pic_url = pic_url; }
}
