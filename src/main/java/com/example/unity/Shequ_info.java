/*
 * A mutable holder for one post: content text, a user string, an image string and an optional list
 * of picture strings. For replies it also holds a parent content string and a second picture list
 * with its own flag. The boolean flags start false and are set separately from the lists, so
 * callers must keep each flag in step with its list themselves.
 */
package com.example.unity;

import java.util.List;

public class Shequ_info {
	/**
	 * These fields have package access, so classes in com.example.unity can read or write them
	 * directly without the accessors.
	 */
	String content;

	List<String> json_tupian;// 图片

	// 头像
	String image ;
	String user ;
	// Boolean 类型的字段，初始为false，如果有图片为true(出现图片)
	boolean tupian=false;
	// 当是回复的帖子的时候，为true，否则为false
	boolean parent_tie=false;
	// 如果parent_tie为true的话，在布局中自己添加字段
	String parent_content;
	/**
	 * This is a second flag and list pair, kept apart from tupian and json_tupian. The flag is not
	 * worked out from whether json_tupian1 is null or empty.
	 */
	boolean tupian1=false;
	List<String> json_tupian1;
	
	public List<String> getJson_tupian() {
		return json_tupian;
	}

	public void setJson_tupian(List<String> json_tupian) {
		this.json_tupian = json_tupian;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}


	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isTupian() {
		return tupian;
	}

	public void setTupian(boolean tupian) {
		this.tupian = tupian;
	}

	public boolean isParent_tie() {
		return parent_tie;
	}

	public void setParent_tie(boolean parent_tie) {
		this.parent_tie = parent_tie;
	}

	public String getParent_content() {
		return parent_content;
	}

	public void setParent_content(String parent_content) {
		this.parent_content = parent_content;
	}

	public boolean isTupian1() {
		return tupian1;
	}

	public void setTupian1(boolean tupian1) {
		this.tupian1 = tupian1;
	}

	public List<String> getJson_tupian1() {
		return json_tupian1;
	}

	public void setJson_tupian1(List<String> json_tupian1) {
		this.json_tupian1 = json_tupian1;
	}


}
