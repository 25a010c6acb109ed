package org.peltaren.ui.binding

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR
import org.peltaren.core.util.Callback
import org.peltaren.core.util.Transformer

/**
 *
 * A command whose sole purpose is to relay its functionality to other
 * objects by invoking delegates. The default return value for the
 * canExecute check is 'true'.
 * [refreshCanExecute] needs to be called whenever
 * [canExecuteNow] is expected to return a different value.
 *
 */
class RelayCommand<T> : BaseObservable {
    /**
     * Gets the action to be invoked.
     */
    val action: Callback<T>

    /**
     * Gets the action that determines whether the action can execute in its current state.
     */
    var canExecuteAction: Transformer<T, Boolean>? = null

    /**
     * Gets state indicating whether the action can currently execute.
     */
    @Bindable
    var canExecute = true
        set(value) {
            // Observers are notified on every assignment, even when the value is unchanged.
            field = value
            notifyPropertyChanged(BR.canExecute)
        }

    /**
     * Without a predicate the command can always execute.
     */
    constructor(action: Callback<T>) {
        this.action = action
    }

    constructor(action: Callback<T>, canExecute: Transformer<T, Boolean>) {
        this.action = action
        canExecuteAction = canExecute
    }

    fun canExecuteNow(): Boolean {
        return if (canExecuteAction != null) {
            // Checks with a null parameter, the same one that execute passes to the action.
            canExecuteAction!!.transform(null)
        } else {
            true
        }
    }

    fun canExecuteWith(param: T?): Boolean {
        return if (canExecuteAction != null) {
            canExecuteAction!!.transform(param)
        } else {
            true
        }
    }

    /**
     * Invokes the action if the command can be executed with a 'null' parameter.
     */
    fun execute() {
        if (canExecuteNow()) {
            action.accept(null)
        }
    }

    /**
     * Invokes the action if the command can be executed with a given parameter.
     */
    fun executeWith(param: T?) {
        // A false result skips the action silently; canExecute is not updated here, so call
        // refreshCanExecuteWith to reflect it.
        if (canExecuteWith(param)) {
            action.accept(param)
        }
    }

    /**
     * Refreshes this command latest can execute state and notifies canExecute observers.
     */
    fun refreshCanExecute() {
        // canExecute is a cached value: it does not follow the predicate by itself and only
        // changes when a refresh method runs.
        canExecute = canExecuteNow()
    }

    /**
     * Refreshes this command latest can execute state and notifies canExecute observers.
     */
    fun refreshCanExecuteWith(param: T) {
        canExecute = canExecuteWith(param)
    }
}
