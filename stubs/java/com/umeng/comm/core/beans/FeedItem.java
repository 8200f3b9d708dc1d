// Stand-in for the Umeng community SDK's FeedItem.
package com.umeng.comm.core.beans;

public class FeedItem {
	public String id;
	public String text;
}
