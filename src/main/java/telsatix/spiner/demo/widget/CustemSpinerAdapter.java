/*
 * Specializes AbstractSpinerAdapter for CustemObject items without adding behavior.
 */
package telsatix.spiner.demo.widget;

import android.content.Context;

public class CustemSpinerAdapter extends
		AbstractSpinerAdapter<CustemObject> {
	
	public CustemSpinerAdapter(Context context) {
		super(context);
	}
	
}
