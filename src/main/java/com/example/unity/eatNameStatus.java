package com.example.unity;

/**
 * Holds a food's id, name and picture, plus three flags saying whether it suits a pregnant woman
 * (isyunfu), a new mother (ischanfu) and a baby (isyinger). The flags default to false until set.
 */
public class eatNameStatus {
	private String id;
	private String name;
	private String pic;
	private boolean isyunfu;
	private boolean ischanfu;
	private boolean isyinger;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPic() { return pic; }
	public void setPic(String pic) { this.pic = pic; }
	public boolean isIsyunfu() { return isyunfu; }
	public void setIsyunfu(boolean isyunfu) { this.isyunfu = isyunfu; }
	public boolean isIschanfu() { return ischanfu; }
	public void setIschanfu(boolean ischanfu) { this.ischanfu = ischanfu; }
	public boolean isIsyinger() { return isyinger; }
	public void setIsyinger(boolean isyinger) { this.isyinger = isyinger; }
}
