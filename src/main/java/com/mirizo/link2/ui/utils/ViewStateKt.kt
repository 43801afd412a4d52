/*
 * Defines the ten-second connection timeout, exposed to Java through the ViewStateKt class.
 */
@file:JvmName("ViewStateKt")

package com.mirizo.link2.ui.utils

const val CONNECT_TIMEOUT_MILLIS: Long = 10_000
