/*
 * Wraps another SpinnerAdapter and shifts all its positions up by one, so position n maps to
 * wrapped position n-1 and position 0 is the placeholder. Data-set observers are handed to the
 * wrapped adapter, so its changes reach the spinner.
 */
package com.solvedex.hcprpm.utils

import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SpinnerAdapter

/**
 * Puts a "nothing selected" row (the given layout) before the wrapped adapter's rows. That row is
 * item null and is not offered in the drop-down list.
 */
class NothingSelectedSpinnerAdapter(
    private val adapter: SpinnerAdapter,
    private val nothingSelectedLayout: Int,
    private val context: Context
) : SpinnerAdapter {
    override fun getCount() = adapter.count + 1
    override fun getItem(position: Int): Any? = if (position == 0) null else adapter.getItem(position - 1)
    /**
     * Example: position 3 returns the wrapped id at position 2, and the placeholder always has -1.
     */
    override fun getItemId(position: Int) = if (position == 0) -1L else adapter.getItemId(position - 1)
    override fun getItemViewType(position: Int) = 0
    override fun getViewTypeCount() = 1
    override fun hasStableIds() = adapter.hasStableIds()
    /**
     * Reports empty whenever the wrapped adapter is empty, even though getCount is then 1.
     */
    override fun isEmpty() = adapter.isEmpty

    /**
     * convertView is never passed on. With a single view type reported, a recycled view could be
     * the placeholder layout, which the wrapped adapter would then receive.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        if (position == 0) LayoutInflater.from(context).inflate(nothingSelectedLayout, parent, false)
        else adapter.getView(position - 1, null, parent)

    /**
     * Row 0 of the drop-down is a bare View with no content.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        if (position == 0) View(context) else adapter.getDropDownView(position - 1, null, parent)

    override fun registerDataSetObserver(observer: DataSetObserver) = adapter.registerDataSetObserver(observer)
    override fun unregisterDataSetObserver(observer: DataSetObserver) = adapter.unregisterDataSetObserver(observer)
}
