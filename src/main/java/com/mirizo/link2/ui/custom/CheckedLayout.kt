/*
 * Lets a container treat this RelativeLayout row as a Checkable. Every call looks the child up
 * again, so a layout without a CheckedTextView under that id fails with an exception on the cast.
 */
package com.mirizo.link2.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.CheckedTextView
import android.widget.RelativeLayout
import com.mirizo.link2.R

// Checkable layout whose checked state is held by its CheckedTextView with id "label"
class CheckedLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs), Checkable {

    override fun setChecked(checked: Boolean) {
        val checkedText : CheckedTextView = findViewById(R.id.label) as CheckedTextView
        checkedText.isChecked = checked
    }

    override fun isChecked(): Boolean {
        val checkedText : CheckedTextView = findViewById(R.id.label) as CheckedTextView
        return (checkedText.isChecked)

    }

    override fun toggle() {
        // Goes through the property, so this is setChecked(!isChecked()) on the child view.
        isChecked = !isChecked
    }

}
