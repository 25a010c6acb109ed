/*
 * Makes the focus input take focus back when it loses it within 300 ms of gaining it, and sends
 * errors to the first field that still needs input. The only state kept between focus events is
 * the mutable timestamp that the listener captures.
 */
package org.peltaren.phone.ui.measure.adapter

import android.view.View
import android.widget.EditText
import androidx.databinding.ViewDataBinding
import com.lordaria.utils.AndroidUtils
import kotlin.jvm.internal.Ref
import org.peltaren.phone.R
import org.peltaren.phone.R2
import org.peltaren.util.GravityUtils

class FocusableFieldViewHolder(binding: ViewDataBinding) : BindingHolder(binding) {

    init {
        // The timestamp starts at zero, so the first focus gain always falls outside the 300 ms
        // window and is recorded.
        val time = Ref.LongRef()

        val field = root.findViewById<EditText>(R2.id.focus_input)
        field?.onFocusChangeListener = View.OnFocusChangeListener { v: View, focused: Boolean ->
            onFocusChanged(time, 300, v, focused)
        }
    }

    // Takes the focus back when it is lost shortly after being gained
    private fun onFocusChanged(time: Ref.LongRef, time2: Long, v: View, focused: Boolean) {
        val time3 = System.currentTimeMillis()
        val duration = time3 - time.element
        // The timestamp only moves on a gain that comes more than 300 ms after the last one. For
        // example, a gain at 1000 records 1000, and a loss at 1200 falls inside the window, so
        // focus is requested again.
        if (focused) {
            if (duration > time2) {
                time.element = time3
            }
        } else if (duration <= time2) {
            v.post { focusView(v) }
        }
    }

    // Returns the first field that is empty or invalid, or null when all are filled in
    private fun findEmptyField(): View? {
        val value: EditText? = when {
            viewModel.firstInput.value.isNullOrEmpty() -> root.findViewById(R2.id.first_input)
            viewModel.secondInput.value.isNullOrEmpty() -> root.findViewById(R2.id.second_input)
            !viewModel.thirdInput.value.isNullOrEmpty() && AndroidUtils.isValid(viewModel.thirdInput.value) -> null
            else -> root.findViewById(R2.id.third_input)
        }
        return value
    }

    private fun focusView(v: View) {
        v.requestFocus()
    }

    override fun showError() {
        val emptyField = findEmptyField()
        // When no field needs input, the error goes out through the view model's event instead of
        // a field highlight.
        if (emptyField == null) {
            AndroidUtils.hideKeyboard(root)
            viewModel.errorEvent.value = 3
        } else {
            emptyField.requestFocus()
            GravityUtils.highlight(emptyField, R.color.vsc_error_transparent)
        }
    }

}
