/*
 * Keeps its own copy of the search results and redraws the whole list on each setItems call. Each
 * row holder is created with a reference to this adapter. The selection listener can be set,
 * replaced or cleared to null at any time.
 */
package org.peltaren.phone.ui.measure.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.peltaren.core.model.ProductSearchResult
import org.peltaren.phone.R

/**
 * The customers found while saving a measurement: one row each (name and address); a tap picks
 * the customer the measurement is saved for.
 */
class CustomerAdapter : RecyclerView.Adapter<CustomerViewHolder>() {

    fun interface OnCustomerSelectedListener {
        fun onClick(result: ProductSearchResult)
    }

    private val items = ArrayList<ProductSearchResult>()

    var callback: OnCustomerSelectedListener? = null

    fun setOnCustomerSelectedListener(listener: OnCustomerSelectedListener?) {
        callback = listener
    }

    fun setItems(results: List<ProductSearchResult>?) {
        // A null list empties the adapter; the caller's list is copied, so later changes to it are
        // not seen here.
        items.clear()
        if (results != null) items.addAll(results)
        notifyDataSetChanged()
    }

    /**
     * Returns null for a position outside the list instead of throwing.
     */
    fun getItem(position: Int): ProductSearchResult? = items.getOrNull(position)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomerViewHolder =
        CustomerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_measure_customer, parent, false),
            this
        )

    override fun onBindViewHolder(holder: CustomerViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
