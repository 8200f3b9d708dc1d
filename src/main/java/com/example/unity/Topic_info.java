/*
 * Holds one topic and the topic it points to. The p-prefixed fields mirror the plain ones for the
 * other topic, with pid as its id.
 */
package com.example.unity;

public class Topic_info {
	private String id;
	private String title;
	private String content;
	private String imageurl;
	private String nickname;
	private String circlename;
	private String contentImg;
	private String pid;
	private String ptitle;
	private String pcontent;
	private String pimageurl;
	private String pnickname;
	private String pcirclename;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	/**
	 * title, contentImg and ptitle have getters but no setters in this class, so code filling it
	 * through setters leaves them unset.
	 */
	public String getTitle() { return title; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getImageurl() { return imageurl; }
	public void setImageurl(String imageurl) { this.imageurl = imageurl; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getCirclename() { return circlename; }
	public void setCirclename(String circlename) { this.circlename = circlename; }
	public String getContentImg() { return contentImg; }
	public String getPid() { return pid; }
	public void setPid(String pid) { this.pid = pid; }
	public String getPtitle() { return ptitle; }
	public String getPcontent() { return pcontent; }
	public void setPcontent(String pcontent) { this.pcontent = pcontent; }
	public String getPimageurl() { return pimageurl; }
	public void setPimageurl(String pimageurl) { this.pimageurl = pimageurl; }
	public String getPnickname() { return pnickname; }
	public void setPnickname(String pnickname) { this.pnickname = pnickname; }
	public String getPcirclename() { return pcirclename; }
	public void setPcirclename(String pcirclename) { this.pcirclename = pcirclename; }
}
