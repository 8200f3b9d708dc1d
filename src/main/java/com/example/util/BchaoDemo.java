package com.example.util;

import java.util.ArrayList;

/**
 * Holds one ultrasound report as it appears in a list: id, poster name and image, text, two dates
 * as strings (riqi1 and riqi2), a comment count as text (pinglun), and a list of picture paths.
 * The paths list is stored and returned by reference, so changes to it through either side are
 * shared.
 */
public class BchaoDemo {
	private String id;
	private String username;
	private String imageurl;
	private String content;
	private String riqi1;
	private String riqi2;
	private String pinglun;
	private ArrayList<String> paths;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getImageurl() { return imageurl; }
	public void setImageurl(String imageurl) { this.imageurl = imageurl; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getRiqi1() { return riqi1; }
	public void setRiqi1(String riqi1) { this.riqi1 = riqi1; }
	public String getRiqi2() { return riqi2; }
	public void setRiqi2(String riqi2) { this.riqi2 = riqi2; }
	public String getPinglun() { return pinglun; }
	public void setPinglun(String pinglun) { this.pinglun = pinglun; }
	public ArrayList<String> getPaths() { return paths; }
	public void setPaths(ArrayList<String> paths) { this.paths = paths; }
}
