/*
 * Binding adapters for a measurement order form: two-way bindings connect card number, month and
 * year fields, a saved-payment-source radio group and a residential/commercial radio group to the
 * model, and one-way adapters set visibility, labels and the price text from the current step.
 * Each two-way pair works the same way. The setter writes a model value into the view only when it
 * differs from what is shown. A text watcher or checked listener calls
 * InverseBindingListener.onChange, and the binding then reads the value back through the matching
 * getter. Installing the card number listener also installs the input filter that limits what can
 * be typed.
 */
package org.peltaren.phone.ui.measure.bindingadapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout

import java.util.Locale

import org.peltaren.core.model.PaymentSources.PaymentSource
import org.peltaren.core.network.ApiService2
import org.peltaren.phone.R
import org.peltaren.phone.ui.inspection.behavior.MapAppBarBehavior
import org.peltaren.util.Analytics

object PaymentBindingAdapter {
    @InverseBindingAdapter(attribute = "chosenSource")
    @JvmStatic
    fun
            /**
             * Returns the checked button's tag. When the "add new card" button is checked, or no
             * button is checked so the lookup finds nothing, it returns "".
             */
            RadioGroup.getChosenSource(): String? {
        return findViewById<RadioButton?>(checkedRadioButtonId)?.let {
            if (it.id == R.id.rmop_add_new_card_rb) {
                ""
            } else {
                // The tag is the source id that createSourceButton stored, so the model receives
                // that id as a string.
                it.tag.toString()
            }
        } ?: ""

    }

    @InverseBindingAdapter(attribute = "cardMonth")
    @JvmStatic
    fun EditText.getCardMonth(): Int {
        // Empty or non-numeric text reads as 0, which setCardMonth shows as an empty field, so a
        // cleared field round-trips without change.
        return try {
            text.toString().toInt()
        } catch (e: Exception) {
            0
        }
    }

    @BindingAdapter("cardMonth")
    @JvmStatic
    fun EditText.setCardMonth(value: Int) {
        // Non-positive values show as empty, e.g. 7 shows "7" and 0 shows "".
        val month = if (value > 0) value.toString() else ""
        // Skipping an equal value keeps the caret where the user left it and avoids firing the
        // text watcher again for a value that came from the field itself.
        if (month != text.toString()) {
            setText(month)
            setSelection(month.length)
        }
    }

    @BindingAdapter("cardMonthAttrChanged")
    @JvmStatic
    fun EditText.setCardMonthListener(inverseBindingListener: InverseBindingListener?) {
        this.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on every text change, so the model is updated after each keystroke.
                inverseBindingListener?.onChange()
            }
        })
    }

    @InverseBindingAdapter(attribute = "cardNumber")
    @JvmStatic
    fun EditText.getCardNumber(): String {
        // Removes the separators added by insertSpace, so "1234 5678" reaches the model as
        // "12345678".
        return text.toString().replace(" ", "")
    }


    @BindingAdapter("cardNumberAttrChanged")
    @JvmStatic
    fun EditText.setCardNumberListener(inverseBindingListener: InverseBindingListener?) {
        // Assigning the filters array replaces any filters the field already had.
        setNumberFilter(this)
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                charSequence?.let {
                    if (it.isNotEmpty()) {
                        // Lengths 5, 10 and 15 are reached after typing the 5th, 9th and 13th
                        // digit. For example, typing "12345" becomes "1234 5", and later "1234
                        // 56789" becomes "1234 5678 9".
                        insertSpace(this@setCardNumberListener, it, 5)
                        insertSpace(this@setCardNumberListener, it, 10)
                        insertSpace(this@setCardNumberListener, it, 15)
                    }
                }
                // Also runs when insertSpace's setText re-enters this watcher, so the model can be
                // notified more than once per keystroke.
                inverseBindingListener?.onChange()
            }
        })
    }

    @JvmStatic
    @BindingAdapter("cardReady")
    fun ImageView.setCardReady(isCardInfoReady: Boolean) {
        // A ready card tints the icon with the ready colour; clearing the tint list shows the
        // drawable's own colours.
        if (isCardInfoReady) {
            imageTintList = ColorStateList.valueOf(
                ResourcesCompat.getColor(
                    resources,
                    R.color.fmo_card_ready,
                    null
                )
            )
        } else {
            imageTintList = null
        }
    }

    @BindingAdapter("cardNumber")
    @JvmStatic
    fun EditText.setCardNumber(value: String) {
        // Compared without spaces, because the field shows grouped text while the model holds only
        // digits.
        if (value != text.toString().replace(" ", "")) {
            setText(value)
            setSelection(value.length)
        }
    }

    // Separates the card number into groups by inserting a space before the last typed character
    @SuppressLint("SetTextI18n")
    private fun insertSpace(editText: EditText, charSequence: CharSequence, position: Int) {
        // The space check leaves text alone when the user has deleted back to a trailing
        // separator, e.g. "1234 " at length 5.
        if (charSequence.length == position && charSequence[position - 1].toString() != " ") {
            editText.setText(
                charSequence.subSequence(0, position - 1).toString() + " " +
                        charSequence.subSequence(position - 1, position).toString()
            )
            // setText puts the caret at the start, so it is moved back to the end where typing
            // continues.
            editText.setSelection(editText.text.length)
        }
    }

    private fun setNumberFilter(editText: EditText) {
        editText.filters = arrayOf(InputFilter { charSequence, start, end, spanned, dstart, dend ->
            return@InputFilter filter(charSequence, start, end, spanned, dstart, dend)
        })
    }

    // Lets through spaces, pasted text and single digits while the total stays within 19 characters
    private fun filter(
        charSequence: CharSequence, start: Int, end: Int, spanned: Spanned?,
        dstart: Int, dend: Int
    )
            : CharSequence {
        // 19 fits 16 digits plus the three separating spaces. The incoming text's length is added
        // to the whole current text's length.
        if (charSequence.length <= 19 && (charSequence.toString() + spanned.toString()).length <= 19) {
                // Multi-character input passes unchanged, including the rebuilt text that
                // insertSpace sets.
                if (charSequence == " " || charSequence.length > 1) {
                    return charSequence
                } else {
                    // -1 marks a failed parse, so a single non-digit such as "a" is replaced by ""
                    // and dropped.
                    var num = -1
                    try {
                        num = charSequence.toString().toInt()
                    } catch (e: java.lang.Exception) {
                    }
                    if (num >= 0) {
                        return num.toString()
                    }
                }
            return ""
        }
        return ""
    }


    @InverseBindingAdapter(attribute = "priceType")
    @JvmStatic
    fun RadioGroup.getPriceType(): Boolean {
        // Only the residential button maps to true; commercial or no selection maps to false.
        return checkedRadioButtonId == R.id.rmopResidential
    }

    @BindingAdapter("priceMessage")
    @JvmStatic
    fun TextView.setPriceMessage(isRes: Boolean) {
        // The price is passed as a float to the format string.
        text = resources.getString(R.string.fmo_price_format, getPrice(isRes).toFloat())
    }

    /**
     * The order's price in whole units, chosen by login state and property type, e.g. residential
     * while logged in gives 30.
     */
    @JvmStatic
    fun getPrice(isRes: Boolean): Int = if (ApiService2.isLoggedIn()) {
        // Logged-out users pay 49 residential or 89 commercial instead.
        if (isRes) 30 else 70
    } else {
        if (isRes) 49 else 89
    }

    @BindingAdapter("priceType")
    @JvmStatic
    fun RadioGroup.setPriceType(isRes: Boolean) {
        if (isRes) {
            // check() fires the group's checked listener, so setting the model value also triggers
            // the analytics event in onPriceTypeChecked.
            check(R.id.rmopResidential)
        } else {
            check(R.id.rmopCommercial)
        }
    }

    @BindingAdapter("priceTypeAttrChanged")
    @JvmStatic
    fun RadioGroup.setPriceTypeListener(inverseBindingListener: InverseBindingListener?) {
        // setOnCheckedChangeListener replaces any listener already set on this group.
        this.setOnCheckedChangeListener { group, checkedId ->
            onPriceTypeChecked(
                inverseBindingListener,
                group, checkedId
            )
        }
    }

    private fun onPriceTypeChecked(
        inverseBindingListener: InverseBindingListener?,
        group: RadioGroup,
        checkedId: Int
    ) {
        // Logs which property type was picked; other ids only notify the binding.
        when (checkedId) {
            R.id.rmopCommercial -> Analytics.getInstance().logEvent("Commercial", "Measurement Order")
            R.id.rmopResidential -> Analytics.getInstance().logEvent("Residential", "Measurement Order")
        }
        inverseBindingListener?.onChange()
    }


    @InverseBindingAdapter(attribute = "cardYear")
    @JvmStatic
    fun EditText.getCardYear(): Int {
        return try {
            text.toString().toInt()
        } catch (e: Exception) {
            0
        }
    }

    @BindingAdapter("cardYear")
    @JvmStatic
    fun EditText.setCardYear(value: Int) {
        // Same rule as setCardMonth: non-positive values show an empty field.
        val month = if (value > 0) value.toString() else ""
        if (month != text.toString()) {
            setText(month)
            setSelection(month.length)
        }
    }

    @BindingAdapter("cardYearAttrChanged")
    @JvmStatic
    fun EditText.setCardYearListener(inverseBindingListener: InverseBindingListener?) {
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                inverseBindingListener?.onChange()
            }
        })
    }

    @BindingAdapter("showMap")
    @JvmStatic
    fun View?.setShowMap(step: Int) {
        // Steps 3 and 4 are the card steps, where the map is hidden; setShowCard uses the opposite
        // rule.
        this?.visibility = if (step == 3 || step == 4) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    @BindingAdapter("showCard")
    @JvmStatic
    fun View?.setShowCard(step: Int) {
        this?.visibility = if (step == 3 || step == 4) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    @BindingAdapter(value = ["step", "cardFilled", "showCardData"])
    @JvmStatic
    fun Button.setButtonState(step: Int, cardFilled: Boolean, showCardData: Boolean) {

        // The last step is 4 when card data is shown and 3 otherwise. For example, showCardData
        // true with step 3 still shows "continue".
        val completeForm = if (showCardData) step == 4 else step == 3

        if (completeForm && cardFilled) {
            setText(R.string.fmo_complete_order)
        } else {
            setText(R.string.contin)
        }
    }

    @BindingAdapter("currentItem")
    @JvmStatic
    fun ViewPager?.setCurrentItem(currentItem: Int) {
        // A null pager is ignored.
        this?.setCurrentItem(currentItem)
    }

    @BindingAdapter("backIcon")
    @JvmStatic
    fun ImageView?.setBackIcon(step: Int) {
        // Step 0 shows a close icon and every later step a back icon.
        this?.setImageResource(if (step == 0) R.drawable.ic_close_circle else R.drawable.ic_previous_circle)
    }

    @BindingAdapter("offset")
    @JvmStatic
    fun AppBarLayout?.setOffset(offset: Int) {
        (this?.layoutParams as CoordinatorLayout.LayoutParams?)?.let {
            // The app bar must sit in a CoordinatorLayout; layout params of another non-null type
            // fail the cast above.
            val behavior = it.behavior

            // Only a MapAppBarBehavior has its offset reset to 0, and the bound offset value is
            // not read.
            if (behavior is MapAppBarBehavior) {
                behavior.setTopAndBottomOffset(0)
            }
        }

        // Expands the bar with animation whether or not the behavior was reset.
        this?.setExpanded(true, true)

    }

    @BindingAdapter("addCardVisible")
    @JvmStatic
    fun View.setAddCardVisible(chosenSource: String?) {
        // An empty id is what getChosenSource returns for "add new card", so that choice shows the
        // new-card fields.
        visibility = if (chosenSource.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    @BindingAdapter("chosenSourceAttrChanged")
    @JvmStatic
    fun RadioGroup.setChosenSourceListener(inverseBindingListener: InverseBindingListener?) {
        this.setOnCheckedChangeListener { group, checkedId ->
            onChosenSourceChecked(
                inverseBindingListener,
                group,
                checkedId
            )
        }
    }

    private fun onChosenSourceChecked(
        inverseBindingListener: InverseBindingListener?,
        group: RadioGroup,
        checkedId: Int
    ) {
        // The group and checked id are not read; the binding reads the new value back through
        // getChosenSource.
        inverseBindingListener?.onChange()
    }

    @BindingAdapter("chosenSource")
    @JvmStatic
    fun RadioGroup.setChosenSource(chosenSource: String?) {
        // Empty or null selects "add new card"; an id with no matching tagged button leaves the
        // selection unchanged.
        if (chosenSource.isNullOrEmpty()) {
            check(R.id.rmop_add_new_card_rb)
        } else {
            findViewWithTag<RadioButton>(chosenSource)?.let {
                check(it.id)
            }
        }
    }

    @BindingAdapter("paymentSources")
    @JvmStatic
    fun RadioGroup.setPaymentSources(paymentSources: List<PaymentSource>?) {
        // Remove every previously added source, keeping only the "add new card" option
        var index = 0
        // index only advances past the kept button, because removeViewAt shifts the following
        // children down into the same index.
        while (index < childCount) {
            if (getChildAt(index).id == R.id.rmop_add_new_card_rb) {
                index += 1
            } else {
                removeViewAt(index)
            }
        }

        paymentSources?.forEach {
            // Each button is inserted at the top, so the list appears reversed above the add-new
            // button: sources [A, B] give B, A, add-new.
            addView(createSourceButton(context, it), 0)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun createSourceButton(
        context: Context,
        paymentSource: PaymentSource
    ): RadioButton {
        val radioButton = RadioButton(context)
        // A generated id is unique, so RadioGroup.check(id) in setChosenSource can select this
        // button.
        radioButton.id = View.generateViewId()
        // For example, brand "visa" and last4 "4242" give "VISA *4242"; a null brand gives "
        // *4242".
        radioButton.text = (paymentSource.brand?.uppercase(Locale.US)
            ?: "") + " *" + paymentSource.last4
        // getChosenSource reads this tag back, and setChosenSource finds the button through it.
        radioButton.tag = paymentSource.id
        radioButton.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        radioButton.setTextColor(ResourcesCompat.getColor(context.resources, R.color.dark_blue_primary, null))
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text14))
        radioButton.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
        // Replaces the default radio circle with the selector drawable.
        radioButton.buttonDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.sel_green_check_box, null)
        val padding = context.resources.getDimensionPixelSize(R.dimen.size10)
        radioButton.setPadding(padding, padding, padding, padding)
        return radioButton
    }

    // Names the generated PaymentInfoBindingImpl calls; each is the adapter above it stands for.

    /** = [setAddCardVisible]: the card fields show only while no saved source is chosen. */
    @JvmStatic
    fun applySelectedSource(view: View, chosenSource: String?) = view.setAddCardVisible(chosenSource)

    /** = [setChosenSource]. */
    @JvmStatic
    fun setSelectedSource(group: RadioGroup, chosenSource: String?) = group.setChosenSource(chosenSource)

    /** = [getChosenSource]. */
    @JvmStatic
    fun getSelectedSource(group: RadioGroup): String? = group.getChosenSource()

    /** = [setChosenSourceListener]. */
    @JvmStatic
    fun setSelectedSourceChangedListener(group: RadioGroup, listener: InverseBindingListener?) =
        group.setChosenSourceListener(listener)

    /** = [setPaymentSources]. */
    @JvmStatic
    fun setSources(group: RadioGroup, sources: List<PaymentSource>?) = group.setPaymentSources(sources)

    /** = [setCardNumberListener]. */
    @JvmStatic
    fun setCardNumberChangedListener(editText: EditText, listener: InverseBindingListener?) =
        editText.setCardNumberListener(listener)

    /** The card's expiry month field (= [setCardMonth]). */
    @JvmStatic
    fun setCvv(editText: EditText, value: Int) = editText.setCardMonth(value)

    /** = [getCardMonth]. */
    @JvmStatic
    fun getCvv(editText: EditText): Int = editText.getCardMonth()

    /** = [setCardMonthListener]. */
    @JvmStatic
    fun setCvvChangedListener(editText: EditText, listener: InverseBindingListener?) =
        editText.setCardMonthListener(listener)

    /** The card's expiry year field (= [setCardYear]). */
    @JvmStatic
    fun setMemo(editText: EditText, value: Int) = editText.setCardYear(value)

    /** = [getCardYear]. */
    @JvmStatic
    fun getMemo(editText: EditText): Int = editText.getCardYear()

    /** = [setCardYearListener]. */
    @JvmStatic
    fun setMemoChangedListener(editText: EditText, listener: InverseBindingListener?) =
        editText.setCardYearListener(listener)
}
