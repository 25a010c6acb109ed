/*
 * Wires the email field so that both its action key and the IME search action run
 * viewModel.onSearch(). onContinue lets the user go to the next step only when the email is not
 * empty.
 */
package org.peltaren.phone.ui.measure.adapter

import android.view.inputmethod.EditorInfo
import androidx.databinding.ViewDataBinding
import com.lordaria.utils.AndroidUtils
import org.peltaren.phone.R
import org.peltaren.phone.R2
import org.peltaren.ui.common.view.ActionEditText
import org.peltaren.util.GravityUtils

class InputFieldHolder(binding: ViewDataBinding) : BindingHolder(binding) {

    init {
        // Both listeners are attached with a safe call, so a layout without email_input gets no
        // wiring. onAction returns true to mark the action as handled, and onBack returns false to
        // leave back handling to the view.
        rootView.findViewById<ActionEditText>(R2.id.email_input)?.setActionListener(object : ActionEditText.ActionListener {
            override fun onAction(): Boolean {
                viewModel.onSearch()
                return true
            }
            override fun onBack() = false
        })

        rootView.findViewById<ActionEditText>(R2.id.email_input)?.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                viewModel.onSearch()
            }
            // Returning false lets the field's default editor action handling still run, even
            // after a search.
            return@setOnEditorActionListener false
        }
    }

    /**
     * An empty or null email keeps the user on this step, focusing and highlighting the field;
     * otherwise it calls AndroidUtils.hideKeyboard on the root view, submits, and moves to step 2.
     */
    override fun onContinue() {
        val email = viewModel.email.value

        if (email.isNullOrEmpty()) {
            rootView.findViewById<ActionEditText>(R2.id.email_input)?.requestFocus()
            GravityUtils.highlight(rootView.findViewById<ActionEditText>(R2.id.email_input),
                R.color.vsc_error_transparent)
        } else {
            AndroidUtils.hideKeyboard(rootView)
            viewModel.submit()
            viewModel.step.set(2)
        }
    }
}
