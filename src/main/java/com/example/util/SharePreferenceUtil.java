/*
 * Wraps one SharedPreferences file named by the caller and uses a single editor for every write.
 * Each setter stores one typed value under a fixed key and commits at once. Each getter reads that
 * key with a default of false, empty string or 0, except shouye, which defaults to true. Some
 * pairs differ in name from their key, such as setCreatei and getCreate1 sharing isinstall, and
 * setverUrl with getUrl.
 */
package com.example.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @des 本地共享配置文件操作
 */
public class SharePreferenceUtil {

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	
	public SharePreferenceUtil (Context context , String shareFile){
		sp = context.getSharedPreferences(shareFile,Context.MODE_APPEND);
		// One editor is reused by all setters. commit writes synchronously and returns success,
		// which the setters ignore.
		editor = sp.edit();
	}
	
	/**
	 * @des 设置第一次登陆的标识符
	 */
    public void setCreateIcon(boolean isfirst) {
		editor.putBoolean("isfirst",  isfirst);
		editor.commit();
	}

	public boolean getCreateIcon()
	{
		return sp.getBoolean("isfirst",false);
	}
	public void setCreateIcon1(boolean isfirst) {
		editor.putBoolean("isfirst1",  isfirst);
		editor.commit();
	}

	public boolean getCreateIcon1()
	{
		return sp.getBoolean("isfirst1",false);
	}
	public void setYunchan(String yunchan) {
		editor.putString("yunchan",  yunchan);
		editor.commit();
	}

	public String getYunchan()
	{
		return sp.getString("yunchan","");
	}
	public void setYunchan1(String yunchan1) {
		editor.putString("yunchan1",  yunchan1);
		editor.commit();
	}

	public String getYunchan1()
	{
		return sp.getString("yunchan1","");
	}
	public void setCreatefirst(boolean isfirst) {
		// The key is irst, separate from the isfirst key used by setCreateIcon.
		editor.putBoolean("irst",  isfirst);
		editor.commit();
	}

	public boolean getCreatefirst()
	{
		return sp.getBoolean("irst",false);
	}
	public void setCreatei(boolean isinstall) {
		editor.putBoolean("isinstall",  isinstall);
		editor.commit();
	}

	public boolean getCreate1()
	{
		return sp.getBoolean("isinstall",false);
	}
	public void setShouye(boolean shouye) {
		editor.putBoolean("shouye",  shouye);
		editor.commit();
	}

	public boolean getShouye()
	{
		// Unlike the other boolean getters, this defaults to true, so an unset shouye reads as on.
		return sp.getBoolean("shouye",true);
	}
	public void setNetState(boolean state) {
		editor.putBoolean("net",  state);
		editor.commit();
	}
	public void setWidth(float width) {
		editor.putFloat("width",  width);
		editor.commit();
	}

	public float getWidth()
	{
		// Width and height read as 0 until set.
		return sp.getFloat("width",0);
	}
	public void setHeight(float height) {
		editor.putFloat("height",  height);
		editor.commit();
	}

	public float getHeight()
	{
		return sp.getFloat("height",0);
	}
	/**
	 * Only this getter is synchronized, locking on this instance. setNetState writes the same key
	 * without that lock.
	 */
	public synchronized boolean getNetState()
	{
		return sp.getBoolean("net",false);
	}
	public String getJson() {
		return sp.getString("json","");
	}
	public void setJson(String json) {
		editor.putString("json",  json);
		editor.commit();
	}
	public String getJson1() {
		return sp.getString("json1","");
	}
	public void setJson1(String json1) {
		editor.putString("json1", json1);
		editor.commit();
	}
	/** 得到当前版本名 */
	public String getversionName()
	{
		return sp.getString("versionName", "");
	}
	/** 设置当前版本名 */
	public void setversionName(String versionName)
	{
		editor.putString("versionName", versionName);
		editor.commit();
	}
	
	/** 得到终端sid */
	public String getSid()
	{
		return sp.getString("sid", "");
	}
	/** 设置终端sid */
	public void setSid(String sid)
	{
		editor.putString("sid", sid);
		editor.commit();
	}
	/** 更新路径 */
	public String getUrl()
	{
		// This reads the Url key that setverUrl writes.
		return sp.getString("Url", "");
	}
	/** 更新路径 */
	public void setverUrl(String url)
	{
		editor.putString("Url", url);
		editor.commit();
	}
	/** 身份ID */
	public String getstr3()
	{
		return sp.getString("str3", "");
	}
	/** 身份ID */
	public void setstr3(String str3)
	{
		editor.putString("str3", str3);
		editor.commit();
	}
	/** 得到当前版本号 */
	public int getversionCode()
	{
		return sp.getInt("versionCode", 0);
	}
	/** 设置当前版本号 */
	public void setversionCode(int versionCode)
	{
		editor.putInt("versionCode", versionCode);
		editor.commit();
	}
	
	public int getchange()
	{
		// An unset changeCode reads as 0.
		return sp.getInt("changeCode", 0);
	}
	public void setchange(int changeCode)
	{
		editor.putInt("changeCode", changeCode);
		editor.commit();
	}
	public String getTitle()
	{
		return sp.getString("title", "");
	}
	public void setTitle(String title)
	{
		editor.putString("title", title);
		editor.commit();
	}
	public String getContent()
	{
		return sp.getString("content", "");
	}
	/**
	 * The parameter is stored under the key "content".
	 */
	public void setContent(String content)
	{
		editor.putString("content", content);
		editor.commit();
	}
	
}
