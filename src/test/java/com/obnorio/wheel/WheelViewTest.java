/*
 * Drives WheelView with a six-word adapter, laid out at 200 × 500 px, and records every listener
 * callback as a string in events. Each test can then compare that list with the order of changes,
 * scrolling and clicks it expects. shown lists the texts of the wheel's child views, which shows
 * which items sit around the current one and where empty items pad past the ends. Touches are
 * built MotionEvents at x = 100, with y picking the 100 px slot.
 */
package com.obnorio.wheel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnorio.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	// The README's adapter: a TextView per word, an empty one past the ends
	static class WordsAdapter implements WheelViewAdapter {
		/**
		 * Package-visible and mutable, so a test can change a word and then call notifyChanged on
		 * observers.
		 */
		final List<String> words;
		final DataSetObservable observers = new DataSetObservable();

		WordsAdapter(String... words) {
			this.words = new ArrayList<String>(Arrays.asList(words));
		}

		public int getItemsCount() {
			return words.size();
		}

		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Ignores cachedView and builds a new TextView on every call.
			TextView item = new TextView(parent.getContext());
			item.setText(words.get(index));
			return item;
		}

		public View getEmptyItem(View cachedView, ViewGroup parent) {
			return new TextView(parent.getContext());
		}

		public void registerDataSetObserver(DataSetObserver observer) {
			observers.registerObserver(observer);
		}

		public void unregisterDataSetObserver(DataSetObserver observer) {
			observers.unregisterObserver(observer);
		}
	}

	private final List<String> events = new ArrayList<String>();
	/**
	 * Six items, indexes 0 to 5.
	 */
	private WordsAdapter adapter = new WordsAdapter("Rome", "Athens", "Sparta", "Carthage", "Troy", "Babylon");
	private WheelView wheel;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		wheel = new WheelView(context);
		wheel.setViewAdapter(adapter);
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				events.add("changed " + oldValue + "->" + newValue);
			}
		});
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView w) {
				events.add("started");
			}

			public void onScrollingFinished(WheelView w) {
				events.add("finished");
			}
		});
		wheel.addClickingListener(new OnWheelClickedListener() {
			public void onItemClicked(WheelView w, int itemIndex) {
				events.add("clicked " + itemIndex);
			}
		});
		// five items of 100 px each
		wheel.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
		wheel.layout(0, 0, 200, 500);
	}

	private String shown() {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < wheel.getChildCount(); i++) {
			// Empty items have no text, so each shows as a bare bar.
			shown.append('|').append(((TextView) wheel.getChildAt(i)).getText());
		}
		return shown.toString();
	}

	private void touch(int action, float y) {
		// Down time and event time are 0 and meta state is 0; only the action and y change between
		// calls.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
	}

	@Test
	public void setCurrentItemShowsTheItemsAroundItAndTellsTheChange() {
		// Item 0 sits in the middle of five slots, so two empty items come before Rome, Athens and
		// Sparta.
		assertEquals("|||Rome|Athens|Sparta", shown());
		wheel.setCurrentItem(2);
		// Setting the same item again adds no second change event.
		wheel.setCurrentItem(2);
		assertEquals("|Rome|Athens|Sparta|Carthage|Troy", shown());
		// 40 is past the last index and lands on 5, Babylon, leaving two empty slots after it; the
		// event records it as 2->5.
		wheel.setCurrentItem(40);
		assertEquals("|Carthage|Troy|Babylon||", shown());
		assertEquals(Arrays.asList("changed 0->2", "changed 2->5"), events);
	}

	@Test
	public void aDragScrollsByWholeItems() {
		// Dragging from y 400 to 190 moves 210 px up, a little over two 100 px items, so the wheel
		// ends on item 2.
		touch(MotionEvent.ACTION_DOWN, 400);
		touch(MotionEvent.ACTION_MOVE, 190);
		touch(MotionEvent.ACTION_UP, 190);
		assertEquals(2, wheel.getCurrentItem());
		// Scrolling starts before the change is reported and finishes after it.
		assertEquals(Arrays.asList("started", "changed 0->2", "finished"), events);
	}

	@Test
	public void aTapClicksTheItemUnderItButNotAnEmptyOne() {
		wheel.setCurrentItem(1);
		events.clear();
		// With item 1 centred, y 350 falls in the fourth slot, one below the centre, which is item
		// 2.
		touch(MotionEvent.ACTION_DOWN, 350);
		touch(MotionEvent.ACTION_UP, 350);
		// y 50 is the top slot, two above item 1, where an empty item sits, so no click is
		// reported.
		touch(MotionEvent.ACTION_DOWN, 50);
		touch(MotionEvent.ACTION_UP, 50);
		assertEquals(Arrays.asList("clicked 2"), events);
	}

	@Test
	public void aDataChangeRebuildsTheItems() {
		adapter.words.set(1, "Memphis");
		// The wheel shows the edited word only after the adapter's observers are told of the
		// change.
		adapter.observers.notifyChanged();
		assertEquals("|||Rome|Memphis|Sparta", shown());
	}
}
