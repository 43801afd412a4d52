/*
 * Adapts a function into a lifecycle Observer that forwards each value to it; two wrappers compare
 * equal when their functions are equal.
 */
package com.mirizo.link2.ui.sharetrip

import androidx.lifecycle.Observer

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is FunctionObserver && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
