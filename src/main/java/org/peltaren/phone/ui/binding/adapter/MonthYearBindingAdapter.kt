package org.peltaren.phone.ui.binding.adapter

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.widget.EditText
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import java.util.Calendar
import kotlin.jvm.JvmStatic

object MonthYearBindingAdapter {
    /**
     * The year is read once when the object is first loaded, so the upper limit stays fixed for
     * the life of the process.
     */
    private val CURRENT_YEAR = Calendar.getInstance().get(Calendar.YEAR)

    @JvmStatic
    @BindingAdapter(value = ["month"])
    fun setMonth(editText: EditText, month: Int?) {
        // Values above 12 show as "12", and null, zero or negative values show empty. For example,
        // 15 becomes "12". Text that already reads as this value is left untouched.
        if (getMonth(editText) == month) return
        val monthText = if (month == null || month <= 0) {
            ""
        } else if (month <= 12){
            month.toString()
        } else {
            "12"
        }
        editText.setText(monthText)
    }

    @JvmStatic
    @InverseBindingAdapter(attribute = "month")
    fun getMonth(editText: EditText): Int? {
        val month = editText.text.trim().toString().toIntOrNull()
        // Empty or non-numeric text gives null, and 13 is read back as 12.
        return if (month != null && month > 12) 12 else month
    }

    @JvmStatic
    @BindingAdapter(value = ["year"])
    fun setYear(editText: EditText, year: Int?) {
        // Years after CURRENT_YEAR, as well as zero or negative years, are shown as the current
        // year. Text that already reads as this value is left untouched.
        if (getYear(editText) == year) return
        val yearStr = if (year == null) {
            null
        } else if (year in 1..CURRENT_YEAR) {
            year.toString()
        } else {
            CURRENT_YEAR.toString()
        }

        editText.setText(yearStr)
    }

    @JvmStatic
    @InverseBindingAdapter(attribute = "year")
    fun getYear(editText: EditText): Int? {
        val year = editText.text.trim().toString().toIntOrNull()
        return if (year !=  null && year > CURRENT_YEAR) CURRENT_YEAR else year
    }

    @JvmStatic
    @BindingAdapter(value = ["monthAttrChanged"])
    fun setMonthAttrChanged(view: EditText, listener: InverseBindingListener?) {
        // Assigning filters replaces every filter already on the view, including any length limit
        // set in XML.
        val filter = InputFilter(::filterMonth)
        view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                listener?.onChange()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        view.filters = arrayOf(filter)
    }

    @JvmStatic
    @BindingAdapter(value = ["yearAttrChanged"])
    fun setYearAttrChanged(view: EditText, listener: InverseBindingListener?) {
        val filter = InputFilter(::filterYear)
        view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                listener?.onChange()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        view.filters = arrayOf(filter)
    }

    // Accepts the input only if the resulting text is a month (1..12) or a leading "0"
    private fun filterMonth(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // The candidate text is the current text with the new input placed at the edit position,
        // replacing any selection. Empty text uses the input alone.
        val value = dest?.let {
            if (0 != it.length) {
                return@let it.substring(0, dstart) + source.subSequence(start, end) + it.substring(dend)
            }
            return@let null
        } ?: source.toString()

        val month = value.toIntOrNull() ?: -1
        // A lone "0" is let through so "05" can be typed. "00" and "13" are rejected by returning
        // an empty replacement.
        return if ((month in 1..12 && value.length <= 2)
            || (month == 0 && value.length == 1)
        ) source else ""
    }

    // Accepts the input only if the resulting text is a year between 1 and the current year
    private fun filterYear(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        val value = dest?.let {
            if (0 != it.length) {
                return@let it.substring(0, dstart) + source.subSequence(start, end) + it.substring(dend)
            }
            return@let null
        } ?: source.toString()

        // Every typed prefix must itself be within 1..CURRENT_YEAR, so a leading 0 or a value past
        // the current year is refused.
        return value.toIntOrNull()?.let {
            if (it in 1..CURRENT_YEAR) {
                source
            } else {
                ""
            }
        } ?: ""
    }
}
