/*
 * Wraps a ListView in a focusable popup sized to its content. Callers set the rows through
 * setAdatper and a listener through setItemListener, then show the popup. A tapped row reaches
 * onItemClick, which closes the popup first and then passes the row's position to the listener. A
 * click with no listener set only closes the popup.
 */
package telsatix.spiner.demo.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.mybuttontab.R;

import telsatix.spiner.demo.widget.AbstractSpinerAdapter.IOnItemSelectListener;

/**
 * Drop-down popup holding a list. Tapping a row closes it and reports the row's position.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private ListView listView;
	private IOnItemSelectListener itemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes touch and key input for as long as it is shown.
		setFocusable(true);
		// A non-null background lets taps outside the popup close it. Colour 0 is fully
		// transparent, so the layout's own look shows through.
		setBackgroundDrawable(new ColorDrawable(0));
		listView = (ListView) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
	}

	public void setAdatper(AbstractSpinerAdapter adapter) {
		// The adapter is handed to the list as is. Refreshing it later through refreshData updates
		// the open popup.
		listView.setAdapter(adapter);
	}

	public void setItemListener(IOnItemSelectListener listener) {
		itemSelectListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The popup is closed on every row tap, whether or not a listener has been set.
		dismiss();
		if (itemSelectListener != null) {
			itemSelectListener.onItemClick(pos);
		}
	}
}
