/*
 * Builds an alert for a failed device connection, with a retry button wired to positiveAction and
 * a cancel button wired to negativeAction. Without a negativeAction, the cancel button only
 * dismisses the dialog.
 */
package com.mirizo.link2.ui.utils

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.mirizo.link2.R

class ConnectFailedDialog(
    context: Context,
    positiveAction: DialogInterface.OnClickListener,
    negativeAction: DialogInterface.OnClickListener? = null
) :
    AlertDialog(context) {
    init {
        setTitle(R.string.pair_device_connect_failed_dialog_title)
        setMessage(context.getString(R.string.pair_device_connect_failed_dialog_message))
        setButton(
            BUTTON_POSITIVE,
            context.getString(R.string.all_try_again),
            positiveAction
        )
        setButton(
            BUTTON_NEGATIVE,
            context.getString(R.string.all_cancel),
            negativeAction)
    }
}
