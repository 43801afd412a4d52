/*
 * Callback with a single notification that the complete action was pressed.
 */
package com.mirizo.link2.ui.setupwizard

interface SetupCompleteListener {

    fun onCompletePressed()

}
