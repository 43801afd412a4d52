// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): a boxed style value.
package com.mapbox.bindgen

class Value private constructor(val contents: Any?) {
    override fun equals(other: Any?): Boolean = other is Value && other.contents == contents
    override fun hashCode(): Int = contents?.hashCode() ?: 0
    override fun toString(): String = contents.toString()

    companion object {
        @JvmStatic
        fun valueOf(value: Boolean): Value = Value(value)
    }
}
