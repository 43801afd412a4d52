/*
 * Adapts a continuation into a no-argument callback that resumes it with a successful null result.
 */
package com.mirizo.link2.backend

import kotlin.Result
import kotlin.coroutines.Continuation

internal class CalculateTripHeaderValuesResume(private val coroutine: Continuation<Unit?>) : () -> Unit {
    override fun invoke() {
        coroutine.resumeWith(Result.success(null))
    }
}
