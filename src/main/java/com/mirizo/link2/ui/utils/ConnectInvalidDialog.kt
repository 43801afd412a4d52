/*
 * Shows an alert for a rejected connection whose text is the event's message and whose only button
 * is cancel. A null message leaves the body empty.
 */
package com.mirizo.link2.ui.utils

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.mirizo.link2.R

class ConnectInvalidDialog(
    context: Context,
    event: ConnectionEvent,
    negativeAction: DialogInterface.OnClickListener? = null
) : AlertDialog(context) {
    init {
        setTitle(R.string.pair_device_invalid_dialog_title)
        setMessage(event.message)
        setButton(
            BUTTON_NEGATIVE,
            context.getString(R.string.all_cancel),
            negativeAction
        )
    }
}
