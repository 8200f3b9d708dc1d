// Stand-in for the photo picker's ImageItem (only the image path).
package com.king.photo.util;

public class ImageItem {
	private String imagePath;

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
