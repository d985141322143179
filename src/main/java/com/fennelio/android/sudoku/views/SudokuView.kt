/*
 * Holds one child per adapter position and places them as a square board. Setting the adapter
 * registers an observer whose change notice runs bindCells, which passes each existing child to
 * getView so cells are rebound in place and only added on the first pass. Layout puts child i at
 * column i % 9 and row i / 9, and the gaps between children show the background.
 */
package com.fennelio.android.sudoku.views

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * The 9x9 board: child i is the cell at Coordinate index i, made and refreshed by the adapter.
 * Thin lines part the cells, thick ones the boxes.
 */
class SudokuView(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    private val observer = object : DataSetObserver() {
        override fun onChanged() = bindCells()
    }

    var adapter: BaseAdapter? = null
        set(value) {
            // Unregistering first stops an old adapter from refreshing this view; null, as
            // FragmentViews.cleanUp sets it, just detaches.
            field?.unregisterDataSetObserver(observer)
            field = value
            value?.registerDataSetObserver(observer)
            bindCells()
        }

    init {
        setBackgroundColor(Color.DKGRAY)
    }

    private fun bindCells() {
        val cells = adapter ?: return
        for (i in 0 until cells.count) {
            val child = getChildAt(i)
            val cell = cells.getView(i, child, this)
            if (child == null) addView(cell)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // An unspecified height, as in a scroll view, takes the width; otherwise the smaller side
        // keeps the board square.
        val size = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) width else minOf(width, height)
        val cell = MeasureSpec.makeMeasureSpec(cellSize(size), MeasureSpec.EXACTLY)
        for (i in 0 until childCount) getChildAt(i).measure(cell, cell)
        setMeasuredDimension(size, size)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val cell = cellSize(right - left)
        for (i in 0 until childCount) {
            val x = offset(i % 9, cell)
            val y = offset(i / 9, cell)
            getChildAt(i).layout(x, y, x + cell, y + cell)
        }
    }

    /**
     * The gaps take 16 pixels: 2 at each edge, 1 between cells and 3 between boxes, so at 916
     * pixels each cell is 100.
     */
    private fun cellSize(size: Int) = (size - 16) / 9

    /**
     * With cells of 100, column 3 starts at 3 * 101 + 2 + 2 = 307, while column 2 ends at 2 * 101
     * + 2 + 100 = 304.
     */
    private fun offset(position: Int, cell: Int) = position * (cell + 1) + position / 3 * 2 + 2
}
