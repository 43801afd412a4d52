/*
 * Outcome of a subscription attempt: success, failure holding its exception, or cancellation.
 */
package com.mirizo.link2.backend

sealed class SubscriptionResult {
        data object Success : SubscriptionResult()
        data class Failure(val exception: Exception) : SubscriptionResult()
        data object Cancelled : SubscriptionResult()
    }
