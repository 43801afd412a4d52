/*
 * Singleton AnimationModel built from four complete slide animations: from right, to left, from
 * left, to right.
 */
package com.mirizo.link2.ui.custom

import com.mirizo.link2.R

object SlideRightToLeftAnimationModel
    : AnimationModel(R.anim.slide_from_right_complete, R.anim.slide_to_left_complete, R.anim.slide_from_left_complete, R.anim.slide_to_right_complete)
