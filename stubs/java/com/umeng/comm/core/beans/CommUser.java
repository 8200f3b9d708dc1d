// Stand-in for the Umeng community SDK's CommUser.
package com.umeng.comm.core.beans;

public class CommUser {
	public String id;
	public String name;
}
