/*
 * Shows Month items as checkable rows and keeps the checked state on the Month objects themselves.
 * Each view holder reports a click back to the adapter through ActionListener with the row's
 * position. The adapter flips that month's isSelected flag and asks RecyclerView to rebind the
 * row, and bind then copies the flag into the CheckedTextView. Callers read the selection through
 * selectedMonths or the whole list through getMonths.
 */
package app.training2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import contacts.ActionListener
import com.caltavia.net_empregos.R
import com.caltavia.net_empregos.entities.training.Month

class MonthAdapter(dataset: List<Month>) : RecyclerView.Adapter<MonthAdapter.MonthViewHolder>(),
    ActionListener {
    /**
     * The list is held by reference, so toggling changes the same Month objects the caller passed
     * in.
     */
    private var months: List<Month> = dataset

    class MonthViewHolder(itemView: View,
        private val actionListener: ActionListener?
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val monthTextView: CheckedTextView

        init {
            monthTextView = itemView.findViewById<CheckedTextView>(R.id.tvMes)!!
            itemView.setOnClickListener(this)
        }

        fun bind(month: Month) {
            monthTextView.text = month.description
            monthTextView.isChecked = month.isSelected
        }

        override fun onClick(v: View) {
            val position = adapterPosition
            // adapterPosition is NO_POSITION when the holder is no longer tied to a valid item, so
            // such clicks are ignored.
            if (position != RecyclerView.NO_POSITION) {
                actionListener?.onAction(position, null)
            }
        }
    }

    /**
     * Called when item is clicked...
     *
     * @param index item index
     * @param extras extra data
     */
    override fun onAction(index: Int, extras: Bundle?) {
        toggleMonth(index)
    }

    /**
     * toggle checked state for item at position
     *
     * @param position item position
     */
    private fun toggleMonth(position: Int) {
        val month = months[position]
        month.isSelected = !month.isSelected
        // Without this the row would keep showing its old check mark until it is rebound for some
        // other reason.
        notifyItemChanged(position)
    }


    val selectedMonths: MutableList<Month>
        /**
         * Allow calling code to be able to check for selected months on the list...
         *
         * @return Selected months
         */
        get() {
            // A new list is built on every read, so a caller that changes it does not change the
            // adapter's months.
            val selectedMonths: MutableList<Month> = ArrayList()
            for (m in months) {
                if (m.isSelected) {
                    selectedMonths.add(m)
                }
            }
            return selectedMonths
        }

    /**
     * Return months on the adapter
     *
     * @return months array
     */
    fun getMonths(): List<Month> {
        return months
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): MonthViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.row_mes_formacao, parent, false)
        return MonthViewHolder(itemView, this)
    }

    override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
        holder.bind(months[position])
    }

    override fun getItemCount(): Int {
        return months.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
