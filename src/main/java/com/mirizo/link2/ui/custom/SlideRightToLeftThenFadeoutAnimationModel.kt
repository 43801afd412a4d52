/*
 * Singleton AnimationModel like the right-to-left slide, but its last animation is the platform
 * fade_out.
 */
package com.mirizo.link2.ui.custom

import com.mirizo.link2.R

object SlideRightToLeftThenFadeoutAnimationModel
    : AnimationModel(R.anim.slide_from_right_complete, R.anim.slide_to_left_complete, R.anim.slide_from_left_complete, android.R.anim.fade_out)
