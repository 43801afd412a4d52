/*
 * Singleton AnimationModel built from slide-from-bottom, two stay and slide-to-bottom resources.
 */
package com.mirizo.link2.ui.custom

import com.mirizo.link2.R

object SlideBottomToTopAnimation
    : AnimationModel(R.anim.slide_from_bottom_complete, R.anim.stay, R.anim.stay, R.anim.slide_to_bottom_complete)
