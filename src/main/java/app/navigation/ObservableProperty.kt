/*
 * A property delegate for BaseObservable subclasses that stores a value and, on a real change,
 * notifies observers under fieldId and then calls onChange with the old and new values.
 */
package app.navigation

import androidx.databinding.BaseObservable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

public class ObservableProperty<P>(
    public val fieldId: Int,
    public var value: P,
    public val onChange: ((change: Pair<P, P>) -> Unit)?,
) : ReadWriteProperty<BaseObservable, P> {
    override fun getValue(
        thisRef: BaseObservable,
        property: KProperty<*>,
    ): P = value

    override fun setValue(
        thisRef: BaseObservable,
        property: KProperty<*>,
        value: P,
    ) {
        // Assigning an equal value does nothing, so neither the notification nor onChange fires.
        if (this.value != value) {
            val change = Pair(this.value, value)
            this.value = value
            thisRef.notifyPropertyChanged(fieldId)
            onChange?.invoke(change)
        }
    }
}
