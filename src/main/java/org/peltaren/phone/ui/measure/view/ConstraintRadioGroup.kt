package org.peltaren.phone.ui.measure.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import org.peltaren.phone.R

class ConstraintRadioGroup : ConstraintLayout {
    private var checkedId: Int = NO_ID

    var viewCache = mutableMapOf<Int, View>()

    var onItemCheckListener: OnItemCheckListener? = null

    /**
     * <p>Indicates whether the radio button can be unchecked by user click or not.</p>
     * <p>Default value is <code>false</code>.</p>
     */
    var canClear = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun uncheckAllExcept(view: View) {
        for (i in 0 until childCount) {
            val v = getChildAt(i)
            val checkable = v as? Checkable
            // Compares each child with the clicked view by identity; non-Checkable children give
            // null and are skipped.
            if (checkable != view) {
                checkable?.isChecked = false
            }
        }
    }

    /**
     * Check the view, except when radioButton can be cleared and it's already checked
     */
    private fun checkView(view: View) {
        val checkable = view as? Checkable
        // A second click on the checked item clears the selection only when canClear is true;
        // otherwise re-clicking keeps it checked and notifies again.
        checkedId = if (canClear && checkedId == view.id) {
            NO_ID
        } else {
            view.id
        }

        // Update Checkable
        val isChecked = checkedId != NO_ID
        checkable?.isChecked = isChecked
        // Listener fires only for Checkable views, and receives NO_ID when the selection was just
        // cleared.
        if (checkable != null) onItemCheckListener?.onItemChecked(checkedId)

        // Runs after the listener, so siblings are still checked while onItemChecked executes.
        uncheckAllExcept(view)
    }

    /**
     * Unknown ids are ignored; a known id behaves like a user click, including clearing when
     * canClear is set.
     */
    fun setSelectedItemId(id: Int) {
        val view = findViewById<View?>(id)
        if (view != null) {
            checkView(view)
        }
    }

    /**
     * <p>Make item with given <code>id</code> disabled and visually greyed out.</p>
     */
    fun disableItem(id: Int) {
        // Disable field
        val view = findViewById<View?>(id)?.apply { isEnabled = false }
        // Uncheck button
        (view as Checkable).isChecked = false
        // Make toolForegroundIcon colored
        if (view is CheckableImageView) {
            view.setColorFilter(
                ContextCompat.getColor(context, R.color.catalogs_list_text_color),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            // Make all elements darker if there is no color filter
            view.alpha = 0.5f
        }
    }

    /**
     * <p>Make enabled item with given <code>id</code> visible and no tint filter.</p>
     */
    fun enableItem(id: Int) {
        // Enable field
        val view = findViewById<View?>(id)?.apply { isEnabled = true }
        // Make toolForegroundIcon colored
        if (view is CheckableImageView) {
            view.colorFilter = null
        } else {
            view?.alpha = 1f
        }
    }

    /**
     * <p>Execute to make given items appear on view. Order of ids executed in left-to-right order.</p>
     */
    fun showItems(vararg items: Int) {
        applyVisibility(items, View.VISIBLE)
    }

    /**
     * <p>Execute to make given items disappear on view. Order of ids executed in left-to-right order.</p>
     */
    fun hideItems(vararg items: Int) {
        applyVisibility(items, View.GONE)
    }

    /**
     * <p>Sets item visibility using @code{View.GONE} or @code{View.VISIBLE}.</p>
     */
    fun setItemVisible(id: Int, isVisible: Boolean) {
        findViewById<View?>(id)?.apply {
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }


    /**
     * ApplyVisibility for given set of ids and given @code{visibility}.
     * Order of appliance in left-to-right.
     */
    private fun applyVisibility(ids: IntArray, visibility: Int) {
        // Edits a copy of the current constraints and reapplies it, so visibility changes go
        // through ConstraintSet rather than each view directly.
        ConstraintSet().apply {
            clone(this@ConstraintRadioGroup)
            for (id in ids) {
                setVisibility(id, visibility)
            }
        }.applyTo(this)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // Click handling is wired only at add time, so Checkable children added before this
        // override runs, or in the layout editor, are not part of the group.
        if ((child is Checkable) && !isInEditMode) {
            // Set the onClickListener and uncheck all buttons besides this one
            (child as? View)?.setOnClickListener { checkView(it) }
        }

        super.addView(child, index, params)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedViewById(id: Int): View? {
        // Entries are never evicted on their own; call clearViewCache after children are removed
        // or replaced, or stale views are returned.
        var view = viewCache[id]
        if (view == null) {
            // A missing id is not cached, so it is looked up again on every call.
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    interface OnItemCheckListener {
        /**
         * <p>Triggered when given item checked (or unchecked) by tools panel.</p>
         *
         * @param checkedItemId Given item id. If no item selected - @code{ConstraintRadioGroup.NO_ID}
         */
        fun onItemChecked(checkedItemId: Int)
    }

    companion object {
        /**
         * Same value as View.NO_ID, used as "nothing checked".
         */
        const val NO_ID = -1
    }
}
