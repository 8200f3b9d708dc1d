// Stand-in for the photo picker's Bimp (the shared list of chosen pictures).
package com.king.photo.util;

import java.util.ArrayList;
import java.util.List;

public class Bimp {
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
