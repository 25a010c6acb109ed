/*
 * Binding adapters let layout XML drive Android views through custom attributes: visibility from
 * booleans, nullable values, strings or ints; click handling through lambdas or a RelayCommand;
 * horizontal fling gestures; and two-way binding of a Spinner's selected value. The spinner
 * attributes work together: "entries" installs an ArrayAdapter, "selectedValue" selects within
 * that adapter, and "selectedValueAttrChanged" reports user selections so that getSelectedValue is
 * read back into the model.
 */
package org.peltaren.ui.binding

import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import org.peltaren.core.AppResources
import org.peltaren.util.GravityUtils

object BindingAdapters {
    @BindingAdapter("isActivated")
    @JvmStatic
    fun setActivated(targetView: View, activated: Boolean) {
        targetView.isActivated = activated
    }

    @BindingAdapter("isEnabled")
    @JvmStatic
    fun setEnabled(targetView: View, enabled: Boolean) {
        targetView.isEnabled = enabled
    }

    @BindingAdapter("boolVisibility")
    @JvmStatic
    fun setBoolVisibility(targetView: View, visible: Boolean) {
        val value = if (visible) VISIBLE else GONE
        // Assigns visibility only when it differs from the view's current value.
        if (value != targetView.visibility) {
            targetView.visibility = value
        }
    }

    /** Shows the view for true, hides it (GONE) for false or null. */
    @BindingAdapter("visible")
    @JvmStatic
    fun setVisible(targetView: View, visible: Boolean?) {
        setBoolVisibility(targetView, visible == true)
    }

    @BindingAdapter("boolVisibilityWithAnimation")
    @JvmStatic
    fun setBoolVisibilityWithAnimation(targetView: View, visible: Boolean) {
        GravityUtils.setVisibility(targetView, if (visible) VISIBLE else GONE)
    }

    @InverseBindingAdapter(attribute = "selectedValue")
    @JvmStatic
    fun getSelectedValue(spinner: Spinner): String? {
        // Called by data binding after the listener installed in setSelectedValueAttrChanged
        // reports a change, so spinners bound two-way must hold String items.
        return spinner.selectedItem as String
    }

    @BindingAdapter("clickCommand")
    @JvmStatic
    fun setClickCommand(targetView: View, command: RelayCommand<Any>) {
        // The clicked view becomes the command parameter, so the command's canExecuteWith check
        // sees that view and the action runs only when the check passes.
        targetView.setOnClickListener { view ->
            command.executeWith(view)
        }
    }

    @BindingAdapter("invertBoolVisibility")
    @JvmStatic
    fun setInvertBoolVisibility(targetView: View, visible: Boolean) {
        targetView.visibility = if (visible) GONE else VISIBLE
    }

    @BindingAdapter("invertNullableVisibility")
    @JvmStatic
    fun setInvertNullableVisibility(targetView: View, `object`: Any?) {
        // An empty string counts as absent: "" or null gives VISIBLE, while "a" or 5 gives GONE.
        if (`object` is String) {
            targetView.visibility = if (TextUtils.isEmpty(`object`)) VISIBLE else GONE
        } else {
            targetView.visibility = if (`object` == null) VISIBLE else GONE
        }
    }

    @BindingAdapter("nullableNotGoneVisibility")
    @JvmStatic
    fun setNullableNotGoneVisibility(targetView: View, `object`: Any?) {
        if (`object` is String) {
            targetView.visibility = if (TextUtils.isEmpty(`object`)) INVISIBLE else VISIBLE
        } else {
            targetView.visibility = if (`object` == null) INVISIBLE else VISIBLE
        }
    }

    @BindingAdapter("boolNotGoneVisibility")
    @JvmStatic
    fun setBoolNotGoneVisibility(targetView: View, visible: Boolean) {
        targetView.visibility = if (visible) VISIBLE else INVISIBLE
    }

    @BindingAdapter("nullableVisibility")
    @JvmStatic
    fun setNullableVisibility(targetView: View, `object`: Any?) {
        // Int is tested first, so zero counts as empty: 0 or "" or null gives GONE, while 3 or "x"
        // gives VISIBLE.
        if (`object` is Int) {
            targetView.visibility = if (`object` == 0) GONE else VISIBLE
        } else if (`object` is String) {
            targetView.visibility = if (TextUtils.isEmpty(`object`)) GONE else VISIBLE
        } else {
            targetView.visibility = if (`object` == null) GONE else VISIBLE
        }
    }

    @BindingAdapter("onClick")
    @JvmStatic
    fun setOnClick(view: View, onClick: () -> Unit) {
        view.setOnClickListener { onClick() }
    }

    @BindingAdapter("swipePrevious", "swipeNext")
    @JvmStatic
    fun setSwipeListener(view: View, swipePrevious: () -> Unit, swipeNext: () -> Unit) {
        val detector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // A negative horizontal velocity means a leftward fling, which triggers next. A
                // positive one triggers previous. A purely vertical fling with zero horizontal
                // velocity triggers neither.
                if (velocityX < 0) {
                    swipeNext()
                } else if (velocityX > 0) {
                    swipePrevious()
                }
                return super.onFling(e1, e2, velocityX, velocityY)
            }

            // Returning true on the down event makes the detector keep receiving the rest of the
            // gesture; without it onFling would never be reached.
            override fun onDown(e: MotionEvent): Boolean = true
        })
        // Replaces any existing touch listener on the view, and the detector's result decides
        // whether the event is consumed.
        view.setOnTouchListener { _, ev ->
            detector.onTouchEvent(ev)
        }
    }

    @BindingAdapter("entries")
    @JvmStatic
    fun setEntries(spinner: Spinner, entries: List<Any>?) {
        // A null list yields an empty adapter rather than no adapter, so setSelectedValue's
        // adapter cast still finds an ArrayAdapter.
        val adapter = ArrayAdapter<Any?>(spinner.context, AppResources.layout.spinner_item, entries ?: arrayListOf())
        adapter.setNotifyOnChange(true)
        spinner.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    @BindingAdapter("selectedValueAttrChanged")
    @JvmStatic
    fun setSelectedValueAttrChanged(spinner: Spinner, listener: InverseBindingListener?) {
        spinner.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Fires for every selection, including programmatic ones from setSelectedValue,
                // prompting data binding to read getSelectedValue.
                listener?.onChange()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    @BindingAdapter("selectedValue")
    @JvmStatic
    fun setSelectedValue(spinner: Spinner, value: String?) {
        if (value != null) {
            // Relies on the adapter from setEntries being in place, and looks up the value's
            // position by equality in that adapter.
            spinner.setSelection((spinner.adapter as ArrayAdapter<String>).getPosition(value), true)
        }
    }

    @BindingAdapter("invisibleVisibility")
    @JvmStatic
    fun View.setInvisibleVisibility(visible: Boolean) {
        // Written as an extension, so the bound view is the receiver rather than a parameter.
        visibility = if (visible) VISIBLE else INVISIBLE
    }
}
