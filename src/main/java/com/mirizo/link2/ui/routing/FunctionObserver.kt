/*
 * Adapts a Kotlin lambda to a LiveData Observer, forwarding each changed value to it.
 */
package com.mirizo.link2.ui.routing

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(val function: (value: Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Equality and hashCode both use the wrapped function, so two wrappers of the same lambda
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return (other is Observer<*> && other is FunctionAdapter && this.functionDelegate == other.functionDelegate)
    }

    override val functionDelegate: Function<*> = function

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

}
