package org.peltaren.phone.ui.measure.adapter

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import org.peltaren.phone.BR
import org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel

/**
 * A step of the order form bound to the form's view model: its views, and what the step does on
 * submit, on continue and to show what is missing.
 */
abstract class BindingHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * root, rootView and rootView() all return the same binding root.
     */
    val root: View
        get() = binding.root

    val rootView: View
        get() = binding.root

    fun rootView(): View = binding.root

    /**
     * Set only by bind. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MeasureOrderViewModel
        private set

    fun viewModel(): MeasureOrderViewModel = viewModel

    /**
     * Pending bindings are run at once, so the views show the model before the step works with
     * them. Overrides should call this first.
     */
    open fun bind(model: MeasureOrderViewModel) {
        viewModel = model
        binding.setVariable(BR.viewModel, model)
        binding.executePendingBindings()
    }

    /**
     * These do nothing by default; steps override only what they need.
     */
    open fun submit() {}

    open fun onContinue() {}

    open fun showError() {}
}
