/*
 * On submit, checks the required text inputs and notifies the view model only when none of them is
 * empty.
 */
package org.peltaren.phone.ui.measure.adapter

import android.widget.EditText
import androidx.databinding.ViewDataBinding
import com.lordaria.utils.AndroidUtils
import org.peltaren.phone.R
import org.peltaren.phone.Res
import org.peltaren.util.GravityUtils

class RequiredFieldsViewHolder(binding: ViewDataBinding) : BindingHolder(binding) {

    override fun submit() {
        AndroidUtils.hideKeyboard(rootView())
        if (allFieldsFilled()) viewModel().onRequiredFieldsFilled()
    }

    // Marks the first empty field; a missing field view ends the check as filled
    private fun allFieldsFilled(): Boolean = rootView().run {
        // The list order decides which empty field gets the error color: the earliest one.
        listOf(
            Res.Ids.firstRequiredInput,
            Res.Ids.secondRequiredInput,
            Res.Ids.thirdRequiredInput,
            Res.Ids.fourthRequiredInput,
            Res.Ids.fifthRequiredInput,
            Res.Ids.sixthRequiredInput,
            Res.Ids.seventhRequiredInput
        ).find {
            // A null view gives null text, which isNullOrEmpty counts as empty, so find stops on
            // that id.
            findViewById<EditText>(it)?.text.isNullOrEmpty()
        }?.let {
            findViewById<EditText>(it)
        }?.also {
            // Only this first empty field is colored; later empty fields stay unmarked until it is
            // filled.
            GravityUtils.setErrorColor(it, R.color.vsc_error_transparent)
        } == null
    }
}
