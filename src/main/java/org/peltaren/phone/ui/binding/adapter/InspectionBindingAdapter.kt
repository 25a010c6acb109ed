/*
 * Connects two description editors to two-way data binding, along with the expanded state and
 * commands of the inspection views that contain them. Setter adapters push bound values into a
 * view, and the inverse getters read them back. The `AttrChanged` adapters attach a text watcher
 * that signals the binding whenever the text changes, and the binding then reads the value again
 * through the matching getter. For an `ExpandableInspectionView`, description change notifications
 * and the save command are passed on to its child `DescriptionEditText` with id `veiDescription`.
 */
package org.peltaren.phone.ui.binding.adapter

import android.text.Editable
import android.text.TextWatcher
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import org.peltaren.phone.R
import org.peltaren.phone.ui.inspection.view.DescriptionEditText
import org.peltaren.phone.ui.inspection.view.ExpandableInspectionView
import org.peltaren.phone.ui.view.MultilineEditText
import org.peltaren.ui.binding.RelayCommand
import kotlin.jvm.JvmStatic

object InspectionBindingAdapter {
    @JvmStatic
    @BindingAdapter(value = ["descriptionText"])
    fun setDescriptionText(
        targetView: DescriptionEditText,
        description: String?
    ) {
        targetView.description = description
    }

    @JvmStatic
    @InverseBindingAdapter(attribute = "descriptionText")
    fun getDescriptionText(targetView: DescriptionEditText) : String? {
        return targetView.description
    }

    @JvmStatic
    @BindingAdapter(value = ["description"])
    fun setDescription(
        targetView: ExpandableInspectionView,
        description: String?
    ) {
        targetView.description = description
    }

    @JvmStatic
    @InverseBindingAdapter(attribute = "description")
    fun getDescription(targetView: ExpandableInspectionView) : String? {
        return targetView.description
    }

    @JvmStatic
    @BindingAdapter(value = ["isExpanded"])
    fun setExpanded(
        targetView: ExpandableInspectionView,
        isExpanded: Int?
    ) {
        // Only the view whose description category matches the bound value is expanded
        if (isExpanded != null && isExpanded == targetView.descriptionCategory) {
            // For example, a bound value of 2 expands the view whose category is 2 and collapses a
            // view whose category is 3. A null value collapses each view it is bound to.
            targetView.expand()
        } else {
            targetView.collapse()
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["saveCommand"])
    fun setExpandableSaveDescriptionCommand(
        targetView: ExpandableInspectionView,
        saveCommand: RelayCommand<String>
    ) {
        // Both `saveCommand` adapters end in the same `setSaveDescriptionCommand` call, so the
        // expandable view simply hands its command to the child editor with this id.
        targetView.findViewById<DescriptionEditText>(R.id.veiDescription)
                .setSaveDescriptionCommand(saveCommand)
    }

    @JvmStatic
    @BindingAdapter(value = ["expandCommand"])
    fun setExpandCommand(
        targetView: ExpandableInspectionView,
        command: RelayCommand<ExpandableInspectionView>
    ) {
        // The command receives the view itself after it expands and null after it collapses. This
        // lets the command's target follow the currently open view, or none.
        targetView.setExpandListener {
            if (it.isExpanded()) {
                command.executeWith(it)
            } else {
                command.executeWith(null)
            }
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["saveCommand"])
    fun setSaveDescriptionCommand2(
        targetView: DescriptionEditText,
        saveCommand: RelayCommand<String>
    ) {
        targetView.setSaveDescriptionCommand(saveCommand)
    }

    @JvmStatic
    @BindingAdapter(value = ["descriptionTextAttrChanged"])
    fun setDescriptionTextAttrChanged(
        view: DescriptionEditText,
        listener: InverseBindingListener?
    ) {
        // The watcher is attached to the inner `MultilineEditText` with id `vdetEditText` rather
        // than to the `DescriptionEditText` itself. Each keystroke therefore triggers `onChange`,
        // and the binding then calls `getDescriptionText`.
        val descriptionEditText = view.findViewById<MultilineEditText>(R.id.vdetEditText)
        descriptionEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // When no listener is bound, the watcher reacts to nothing.
                if (listener != null) {
                    listener.onChange()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    @JvmStatic
    @BindingAdapter(value = ["descriptionAttrChanged"])
    fun setDescriptionAttrChanged(
        view: ExpandableInspectionView,
        listener: InverseBindingListener?
    ) {
        // Reusing the child editor's adapter means that edits inside the expandable view are
        // reported through the same watcher, after which the binding reads them with
        // `getDescription`.
        val descriptionEditText = view.findViewById<DescriptionEditText>(R.id.veiDescription)
        setDescriptionTextAttrChanged(descriptionEditText, listener)
    }
}
