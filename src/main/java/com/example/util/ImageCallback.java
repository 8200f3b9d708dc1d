/*
 * A callback that receives a loaded drawable together with its source URL.
 */
package com.example.util;

import android.graphics.drawable.Drawable;

//本文件中定义异步加载图片的接口
public interface ImageCallback {
    public void imageLoaded(Drawable imageDrawable, String imageUrl);
}
