/*
 * Backs a drop-down list with a replaceable list of items. Each row is drawn from
 * spiner_item_layout using the item's toString(), and the selected position is flagged.
 * refreshData swaps in the list and selection and asks attached views to redraw. The nested
 * listener interface is how SpinerPopWindow reports a tapped position.
 */
package telsatix.spiner.demo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mybuttontab.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a drop-down list: each shows its item's toString().
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	public static interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	private LayoutInflater inflater;
	private List<T> objects = new ArrayList<T>();
	/**
	 * -1 means no row is selected, since no position ever equals it.
	 */
	private int selectItem = -1;

	public AbstractSpinerAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void refreshData(List<T> objects, int selIndex) {
		// The caller's list is kept as is, not copied. A null list makes getCount throw.
		this.objects = objects;
		selectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int pos) {
		return objects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The id is simply the position, so ids change whenever the list changes.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is given. Inflating with attachToRoot false lets the
		// list add the row itself.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.spiner_item_layout, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		textView.setText(objects.get(pos).toString());
		// The selected state lets the row layout style the chosen item differently.
		textView.setSelected(pos == selectItem);
		return convertView;
	}
}
