// Stand-in for AndBase's AbTaskListListener.
package com.ab.task;

import java.util.List;

public abstract class AbTaskListListener {
	/** Runs on a background thread. */
	public abstract List<?> getList();

	/** Runs on the main thread with getList's result. */
	public abstract void update(List<?> paramList);
}
