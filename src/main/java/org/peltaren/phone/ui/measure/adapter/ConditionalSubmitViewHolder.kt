/*
 * On submit, either continues the form or asks the view model for a state-code dialog.
 */
package org.peltaren.phone.ui.measure.adapter

import android.annotation.SuppressLint
import androidx.databinding.ViewDataBinding
import com.lordaria.utils.AndroidUtils

@SuppressLint("SetTextI18n")
class ConditionalSubmitViewHolder(binding: ViewDataBinding) : BindingHolder(binding) {

    override fun submit() {
        AndroidUtils.hideKeyboard(rootView())

        val notStateCode = viewModel().stateCode().getValue().isNullOrEmpty()
        when {
            !notStateCode -> viewModel().continueSubmit()
            // A required but empty code raises dialog request 4 only when the options flag is
            // true, and continues when the flag is false or null; an empty code that isn't
            // required matches no branch and does nothing.
            viewModel().isStateCodeRequired() -> when (viewModel().hasStateCodeOptions().getValue()) {
                true -> viewModel().dialogRequest().setValue(4)
                else -> viewModel().continueSubmit()
            }
        }
    }
}
