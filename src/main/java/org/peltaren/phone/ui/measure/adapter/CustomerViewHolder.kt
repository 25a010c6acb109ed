/*
 * Shows a customer from a product search result in a list row and hands taps on the row layout to
 * the adapter's optional callback. The item is looked up by the holder's binding position at the
 * moment of the tap.
 */
package org.peltaren.phone.ui.measure.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.peltaren.core.model.ProductSearchResult
import org.peltaren.phone.R2

class CustomerViewHolder(itemView: View, adapter: CustomerAdapter) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.findViewById<LinearLayout>(R2.id.customer_item_layout).setOnClickListener { onItemClick(adapter, this) }
    }

    private fun onItemClick(adapter: CustomerAdapter, holder: CustomerViewHolder) {
        val result = adapter.getItem(holder.bindingAdapterPosition)
        // A null item at that position makes the tap do nothing.
        if (result != null) {
            adapter.callback?.onClick(result)
        }
    }

    fun bind(data: ProductSearchResult?) {
        if (data != null && data.customer != null) {
            val customer = data.customer

            itemView.findViewById<TextView>(R2.id.customer_name).text = customer?.displayName
            itemView.findViewById<TextView>(R2.id.customer_address).text = customer?.fullAddress
        } else {
            itemView.findViewById<TextView>(R2.id.customer_name).text = ""
            itemView.findViewById<TextView>(R2.id.customer_address).text = ""
        }
    }

}
