// Stand-in for AndBase's AbTask: getList() off the main thread, then update() on it.
package com.ab.task;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AbTask {
	public void execute(final AbTaskItem item) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			final List<?> list = item.listener.getList();
			main.post(() -> item.listener.update(list));
		}).start();
	}
}
