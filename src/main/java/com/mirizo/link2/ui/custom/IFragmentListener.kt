/*
 * Host callbacks that let fragments show other fragments or dialogs, set navigation bar visibility
 * and pop the back stack, optionally up to a named fragment.
 */
package com.mirizo.link2.ui.custom

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

interface IFragmentListener {
    fun setNavigationBarVisibility(value: Int)
    fun showFragment(
        fragment: Fragment,
        modus: FragmentModus,
        addToBackStack: Boolean = true,
        tag: String,
        animationModel: AnimationModel? = null
    )

    fun showDialogFragment(dialogFragment: DialogFragment)

    fun popBackStack()
    fun popBackStackUntilFragment(name: String)
}
