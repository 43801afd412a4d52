package com.mirizo.link2.ui.custom

/**
 * The four fragment transaction animations (enter, exit, popEnter, popExit) passed to
 * FragmentTransaction.setCustomAnimations.
 */
open class AnimationModel(val enter: Int, val exit: Int, val popEnter: Int, val popExit: Int)
