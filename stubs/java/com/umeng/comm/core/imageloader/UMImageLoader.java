// Stand-in for the Umeng community SDK's image loader interface.
package com.umeng.comm.core.imageloader;

import android.widget.ImageView;

public interface UMImageLoader {
	void displayImage(String url, ImageView imageView);
}
