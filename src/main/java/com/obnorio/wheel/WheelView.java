package com.obnorio.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.obnorio.wheel.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel: shows its adapter's item views around the current item, empty items past the
 * ends. setCurrentItem or a drag changes the current item; a tap clicks the item under it.
 */
public class WheelView extends LinearLayout {

	// Items shown: the current one in the middle and two on each side
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;

	// Where the drag began, and whether it has gone past the touch slop
	private float touchStartY;
	private int touchStartItem;
	private boolean isScrollingPerformed = false;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	// Rebuilds the items when the adapter's data changes
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			buildItems();
		}

		@Override
		public void onInvalidated() {
			buildItems();
		}
	};

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// Unregisters from the old adapter so its changes no longer rebuild this wheel.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		// The new adapter must not be null.
		viewAdapter.registerDataSetObserver(dataObserver);
		buildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Sets the current item, kept within the adapter's items; a change is told to the changing
	 * listeners.
	 */
	public void setCurrentItem(int index) {
		// Clamps to the valid range. With 10 items, -3 becomes 0 and 15 becomes 9. With no items
		// the result is 0.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		// Nothing is rebuilt and no listener is told when the index does not change.
		if (index != currentItem) {
			int oldValue = currentItem;
			currentItem = index;
			// Rebuilds before telling the listeners, so they see the new views.
			buildItems();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, oldValue, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private void buildItems() {
		removeAllViews();
		// With currentItem 0 this runs from -2 to 2, so the first two rows are empty items. Height
		// 0 with weight 1 splits the height into five equal rows.
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			// The convert view is null, so every rebuild asks the adapter for new views.
			View item = i >= 0 && i < viewAdapter.getItemsCount() ? viewAdapter.getItem(i, null, this)
					: viewAdapter.getEmptyItem(null, this);
			addView(item, new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, a height of 500 px gives 100 px rows.
		int itemHeight = getHeight() / VISIBLE_ITEMS;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = event.getY();
			touchStartItem = currentItem;
			break;

		case MotionEvent.ACTION_MOVE:
			// Dragging up by one item's height moves to the next item
			float distance = touchStartY - event.getY();
			// Until the drag passes the touch slop, the gesture still counts as a tap.
			if (!isScrollingPerformed && Math.abs(distance) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				isScrollingPerformed = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			if (isScrollingPerformed) {
				// Measured from the item at touch-down, so repeated moves do not add up. A 230 px
				// drag up with 100 px rows rounds 2.3 to 2, moving two items on.
				setCurrentItem(touchStartItem + Math.round(distance / itemHeight));
			}
			break;

		case MotionEvent.ACTION_UP:
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			} else {
				// Row under the finger, taken relative to the middle row. For example, y 430 on
				// 500 px is row 4, which is currentItem + 2. Taps on empty rows fall outside the
				// check and click nothing.
				int index = currentItem + (int) (event.getY() / itemHeight) - VISIBLE_ITEMS / 2;
				if (index >= 0 && index < viewAdapter.getItemsCount()) {
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(this, index);
					}
				}
			}
			break;
		}
		// Consuming every event, ACTION_DOWN included, keeps MOVE and UP coming to this view.
		return true;
	}
}
