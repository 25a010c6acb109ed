/*
 * Binds one chooser row and turns taps on its title into selection toggles on the owning
 * ChooserAdapter, which then re-sorts and animates the rows.
 */
package org.peltaren.phone.ui.home.view

import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import org.peltaren.phone.R
import org.peltaren.phone.ui.view.chooser.ChooserItem

class ChooserViewHolder(private val adapter : ChooserAdapter, itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    init {
        itemView.findViewById<TextView>(R.id.filter_item_title).setOnClickListener(this::onItemClick)
    }

    private fun onItemClick(view: View) {
        // The position is read at click time because sorting after a toggle can move rows away
        // from the position they were bound at.
        val item = adapter.getItem(bindingAdapterPosition)
        item?.let {
            adapter.toggleSelection(it)
        }
    }

    internal fun bind(value: ChooserItem?) {
        value?.let {
            itemView.findViewById<TextView>(R.id.filter_item_title).text = it.title
            // The activated state mirrors whether the adapter's selectedItems contains this item.
            itemView.findViewById<TextView>(R.id.filter_item_title).isActivated = adapter.selectedItems.contains(value)

            value.iconRes?.let { icon ->
                val drawable =  ResourcesCompat.getDrawable(itemView.resources, icon, null)
                drawable?.let { dr ->
                    val wraped = DrawableCompat.wrap(dr.mutate())
                    DrawableCompat.setTintList(
                        wraped,
                        value.iconTint
                    )
                    itemView.findViewById<TextView>(R.id.filter_item_title).setCompoundDrawablesWithIntrinsicBounds(wraped, null, null, null)
                }
            }
        }
    }
}
