package org.peltaren.ui.binding

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel

/**
 * A view model that data binding observes: subclasses report a changed bindable property with
 * notifyPropertyChanged(id) (an id of BR), or every property with notifyChange(). A subscribed
 * observable (such as a RelayCommand) re-binds the whole model whenever it changes.
 */
open class BindableViewModel : ViewModel(), Observable {

    /**
     * Marks the backing field transient, which keeps it out of Java serialization.
     */
    @Transient
    private val callbacks = PropertyChangeRegistry()

    private val subscriptions = HashMap<Observable, Observable.OnPropertyChangedCallback>()

    /** Re-binds this model whenever the observable reports a change; once per observable. */
    fun subscribe(observable: Observable) {
        // A second subscribe to the same observable is ignored, so each change notifies only once.
        if (subscriptions.containsKey(observable)) return
        val callback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                notifyChange()
            }
        }
        // The exact callback instance is kept, because removing it later needs that same instance.
        subscriptions[observable] = callback
        observable.addOnPropertyChangedCallback(callback)
    }

    fun unsubscribe(observable: Observable) {
        subscriptions.remove(observable)?.let { observable.removeOnPropertyChangedCallback(it) }
    }

    override fun onCleared() {
        // Detaches from every observable, so they no longer hold or notify this cleared model.
        for ((observable, callback) in subscriptions) observable.removeOnPropertyChangedCallback(callback)
        subscriptions.clear()
        super.onCleared()
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }

    /** Every bound property of this view model is read again. */
    fun notifyChange() {
        // Property id 0 (BR._all) tells data binding that every property changed.
        callbacks.notifyCallbacks(this, 0, null)
    }

    /** The property with this BR id is read again. */
    fun notifyPropertyChanged(fieldId: Int) {
        callbacks.notifyCallbacks(this, fieldId, null)
    }
}
