/*
 * Specializes AbstractSpinerAdapter for plain String items, adding no behavior.
 */
package telsatix.spiner.demo.widget;

import android.content.Context;

public class NormalSpinerAdapter extends
		AbstractSpinerAdapter<String> {
	public NormalSpinerAdapter(Context context) {
		super(context);
	}
}
