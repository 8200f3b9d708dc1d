package com.example.unity;

/**
 * Holds an id together with an integer position.
 */
public class demolist {
	private String id;
	private int pos;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public int getPos() { return pos; }
	public void setPos(int pos) { this.pos = pos; }
}
