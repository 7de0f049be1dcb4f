/*
 * Binds a parallel list of items and display labels to spinner rows and tracks one selected index
 * that callers set and read. Items and labels are matched by index. getView inflates row_spinner
 * only for new rows and keeps the row's text view in a ViewHolder tag for reuse.
 */
package ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.caltavia.net_empregos.R

abstract class LabeledSpinnerAdapter<T>(
    context: Context?,
    dataset: List<T>,
    datasetLabels: List<String>
) :    ArrayAdapter<T>(context!!, R.layout.row_spinner, dataset) {

    private val items: List<T> = dataset
    private val labels: List<String> = datasetLabels
    /**
     * -1 means nothing is selected, and getSelectedItem then returns null. Callers must pass -1 or
     * an index below items.size.
     */
    private var selectedPosition = -1

    private val inflater: LayoutInflater = LayoutInflater.from(context!!)

    fun getSelectedItem(): T? = if (selectedPosition >= 0) items[selectedPosition] else null

    fun getSelectedPosition(): Int = selectedPosition
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    /**
     * The count comes from items, so labels needs at least as many entries, or getView fails on
     * the extra positions.
     */
    override fun getCount(): Int = items.size

    override fun getItem(position: Int): T? = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Check if an existing view is being reused, otherwise inflate the view
        val viewHolder: ViewHolder
        var rowView = convertView

        if (rowView == null) {
            rowView = inflater.inflate(R.layout.row_spinner, null)

            // Create ViewHolder
            viewHolder = ViewHolder()

            viewHolder.textView = rowView?.findViewById(R.id.text)

            rowView?.tag = viewHolder
        } else {
            // Reused rows carry the holder tagged when they were created, so findViewById runs
            // once per row.
            viewHolder = rowView.tag as ViewHolder
        }

        // Lookup view for data population
        viewHolder.textView!!.text = labels[position]
        // Return the completed view to render on screen
        return rowView!!
    }

    class ViewHolder {
        var textView: TextView? = null
    }
}
