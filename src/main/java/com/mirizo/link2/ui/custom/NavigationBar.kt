/*
 * Inflates the navigationbar layout into this RelativeLayout and exposes its main and optional
 * buttons so callers can set their text and click handling.
 */
package com.mirizo.link2.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.RelativeLayout
import com.mirizo.link2.R

class NavigationBar : RelativeLayout {

    val navigationBarButtonOptional: Button
    val navigationBarButton: Button
    /**
     * The only constructor needs an AttributeSet, as layout inflation supplies, so the bar is
     * created from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.navigationbar, this, true)
        navigationBarButtonOptional = findViewById<Button>(R.id.navigationBarButtonOptional)
        navigationBarButton = findViewById<Button>(R.id.navigationBarButton)
    }

}
