// Stand-in for the Umeng community SDK's Topic.
package com.umeng.comm.core.beans;

public class Topic {
	public String id;
	public String name;
}
