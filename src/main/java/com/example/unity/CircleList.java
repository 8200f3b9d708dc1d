/*
 * A plain data holder for one circle entry. It keeps a string id, banner, name and myCircleId,
 * integer reply and topic counts, and two integer flags, each with a getter and setter. No value
 * is checked or filled in, so unset fields read as null or 0.
 */
package com.example.unity;

public class CircleList {
	private String id;
	private String banner;
	private String name;
	private int replyNum;
	private int topicsNum;
	/**
	 * This is held as an int, not a boolean, and nothing here limits it to 0 or 1.
	 */
	private int isjoin;
	private int isAuto;
	private String myCircleId;
	public String getMyCircleId() {
		return myCircleId;
	}
	public void setMyCircleId(String myCircleId) {
		this.myCircleId = myCircleId;
	}
	public int getIsAuto() {
		return isAuto;
	}
	public void setIsAuto(int isAuto) {
		this.isAuto = isAuto;
	}
	public int getIsjoin() {
		return isjoin;
	}
	public void setIsjoin(int isjoin) {
		this.isjoin = isjoin;
	}
	public int getTopicsNum() {
		return topicsNum;
	}
	public void setTopicsNum(int topicsNum) {
		this.topicsNum = topicsNum;
	}
	public int getReplyNum() {
		return replyNum;
	}
	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getBanner() {
		return banner;
	}
	public void setBanner(String banner) {
		this.banner = banner;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
