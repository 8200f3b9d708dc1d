/*
 * Wraps one string as a list item whose display text is that string.
 */
package telsatix.spiner.demo.widget;

public class CustemObject {
	public String data = "";

	/**
	 * Returns data as is, so a fresh object shows as empty text.
	 */
	public String toString() {
		return data;
	}
}
