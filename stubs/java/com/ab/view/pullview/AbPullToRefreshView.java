// Stand-in for AndBase's AbPullToRefreshView: pull down to refresh, pull up to load more.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;

public class AbPullToRefreshView extends LinearLayout {
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int PULL = 50;
	private final AbListViewHeader header;
	private final AbListViewFooter footer;
	private final int slop;
	private OnHeaderRefreshListener headerListener;
	private OnFooterLoadListener footerListener;
	private float downY;

	public AbPullToRefreshView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new AbListViewHeader(context);
		footer = new AbListViewFooter(context);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		AdapterView<?> list = list();
		if (list != null) {
			// the list takes the room left by header and footer
			LayoutParams lp = (LayoutParams) list.getLayoutParams();
			lp.height = 0;
			lp.weight = 1;
		}
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		headerListener = l;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener l) {
		footerListener = l;
	}

	public AbListViewHeader getHeaderView() {
		return header;
	}

	public AbListViewFooter getFooterView() {
		return footer;
	}

	public void onHeaderRefreshFinish() {
		header.setVisibility(GONE);
	}

	public void onFooterLoadFinish() {
		footer.setVisibility(GONE);
	}

	private boolean busy() {
		return header.getVisibility() == VISIBLE || footer.getVisibility() == VISIBLE;
	}

	private AdapterView<?> list() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				return (AdapterView<?>) getChildAt(i);
			}
		}
		return null;
	}

	private boolean atTop() {
		AdapterView<?> a = list();
		return a == null || a.getChildCount() == 0
				|| a.getFirstVisiblePosition() == 0 && a.getChildAt(0).getTop() >= a.getPaddingTop();
	}

	private boolean atBottom() {
		AdapterView<?> a = list();
		if (a == null || a.getChildCount() == 0) {
			return true;
		}
		View last = a.getChildAt(a.getChildCount() - 1);
		return a.getLastVisiblePosition() == a.getCount() - 1 && last.getBottom() <= a.getHeight() - a.getPaddingBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !busy()) {
			float dy = ev.getY() - downY;
			return dy > slop && headerListener != null && atTop() || dy < -slop && footerListener != null && atBottom();
		}
		return false;
	}

	/**
	 * AndBase's view moves its header or footer with the finger while dragging; this stub does
	 * nothing on MOVE and acts only on release, when a drop of more than 50 px at the top shows
	 * the header spinner and calls the refresh listener, or a rise of 50 px at the bottom does the
	 * same for the footer.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !busy()) {
			float dy = ev.getY() - downY;
			if (dy > PULL && headerListener != null && atTop()) {
				header.setVisibility(VISIBLE);
				headerListener.onHeaderRefresh(this);
			} else if (dy < -PULL && footerListener != null && atBottom()) {
				footer.setVisibility(VISIBLE);
				footerListener.onFooterLoad(this);
			}
		}
		return true;
	}
}
