/*
 * Custom view for a vertical scrolling picker. data holds the items, selected is the index in the
 * middle, and offset is the part of a drag not yet turned into a change of selection. onTouchEvent
 * moves selected one step each time offset passes half an item and subtracts a full item from
 * offset. onDraw places every item from selected and offset. Lifting the finger snaps offset to 0
 * and reports the middle item.
 */
package com.example.mybuttontab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: the selected item sits in the middle, larger and darker, the others above
 * and below. Dragging moves the selection one item per item height; dragging up goes to later
 * items. The item in the middle when the finger lifts is reported to the listener.
 */
public class PickerView extends View {
	private List<String> data = new ArrayList<String>();
	private int selected;
	/**
	 * 40dp in pixels, so 80px at density 2. It sets both the row spacing and the text size.
	 */
	private float itemHeight;
	/**
	 * Kept within half an item in either direction, except at the first or last item, where the
	 * drag can go further.
	 */
	private float offset;
	private float lastY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener listener;

	public interface onSelectListener {
		void onSelect(String text);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = 40 * context.getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * The list is kept by reference. selected is pulled back to the last index when the new list
	 * is shorter; an empty list gives 0.
	 */
	public void setData(List<String> data) {
		this.data = data;
		if (selected >= data.size()) {
			selected = Math.max(data.size() - 1, 0);
		}
		offset = 0;
		invalidate();
	}

	public void setSelected(int selected) {
		this.selected = selected;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		for (int i = 0; i < data.size(); i++) {
			// Item i sits (i - selected) rows from the center, shifted by the drag. With selected
			// 3, item 5 is two rows below center.
			float y = centerY + (i - selected) * itemHeight + offset;
			// Items more than one row outside the view are skipped; those partly visible at the
			// edges are still drawn.
			if (y < -itemHeight || y > getHeight() + itemHeight) {
				continue;
			}
			boolean middle = i == selected;
			paint.setTextSize(itemHeight * (middle ? 0.55f : 0.4f));
			paint.setColor(middle ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xAA, 0xAA, 0xAA));
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Subtracting half of ascent plus descent moves the baseline so the glyphs are
			// centered on y rather than sitting on it.
			canvas.drawText(data.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging down makes offset positive, dragging up makes it negative.
			offset += event.getY() - lastY;
			lastY = event.getY();
			// With itemHeight 80, dragging up 50px gives offset -50, which is below -40. selected
			// then goes up by one and offset becomes 30, so the new item is drawn 30px below
			// center, where the finger left it. The loop handles fast moves that pass several
			// items at once.
			while (offset < -itemHeight / 2 && selected < data.size() - 1) {
				selected++;
				offset += itemHeight;
			}
			while (offset > itemHeight / 2 && selected > 0) {
				selected--;
				offset -= itemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Snaps the middle item exactly to center. No animation is run.
			offset = 0;
			invalidate();
			// The listener hears only on lift, not on each step during the drag, and hears nothing
			// when the list is empty.
			if (listener != null && !data.isEmpty()) {
				listener.onSelect(data.get(selected));
			}
			break;
		}
		// Returning true for ACTION_DOWN is what makes the view receive the MOVE and UP events
		// that follow.
		return true;
	}
}
