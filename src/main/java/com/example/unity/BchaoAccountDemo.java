package com.example.unity;

/**
 * Holds the five text fields of one ultrasound report entry. It has only getters and setters, so
 * its values are whatever the code that builds it puts in.
 */
public class BchaoAccountDemo {
	private String im1;
	private String username;
	private String time;
	private String time1;
	private String content;
	public String getIm1() { return im1; }
	public void setIm1(String im1) { this.im1 = im1; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getTime1() { return time1; }
	public void setTime1(String time1) { this.time1 = time1; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
