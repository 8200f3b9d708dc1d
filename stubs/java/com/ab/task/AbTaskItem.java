// Stand-in for AndBase's AbTaskItem.
package com.ab.task;

public class AbTaskItem {
	AbTaskListListener listener;

	public void setListener(AbTaskListListener listener) {
		this.listener = listener;
	}
}
