package com.obnorio.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Defines View objects. The implementations of this interface are to handle wheel data model.
 * The interface will be used to generate items on the WheelView.
 */
public interface WheelViewAdapter {
    /**
     * Gets the count of items for all adapter
     * @return the composite count of items
     */
    int getItemsCount();

    /**
     * Gets a view for specified item
     * @param index the item index
     * @param cachedView the old view for reusing if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item view
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Gets a empty item view
     * @param cachedView the old view for reusing if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the cached view or a new one
     */
    View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to wheels data
     * @param observer the observer object
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that is called when changes happen to wheels data
     * @param observer the observer object
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
