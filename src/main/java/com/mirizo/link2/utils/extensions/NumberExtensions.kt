/*
 * Null-passing conversions: null stays null, and any other number goes through Kotlin's toShort,
 * toInt, toLong or toFloat, which truncate or wrap.
 */
package com.mirizo.link2.utils.extensions

fun Number?.toOptShort(): Short? = this?.toShort()

fun Number?.toOptInt(): Int? = this?.toInt()

fun Number?.toOptLong(): Long? = this?.toLong()

fun Number?.toOptFloat(): Float? = this?.toFloat()

/**
 * The Of names keep each function apart from the extension of the same signature on the JVM.
 */
@JvmName("toOptShortOf")
fun toOptShort(number: Number?): Short? = number.toOptShort()

@JvmName("toOptIntOf")
fun toOptInt(number: Number?): Int? = number.toOptInt()

@JvmName("toOptLongOf")
fun toOptLong(number: Number?): Long? = number.toOptLong()

@JvmName("toOptFloatOf")
fun toOptFloat(number: Number?): Float? = number.toOptFloat()
