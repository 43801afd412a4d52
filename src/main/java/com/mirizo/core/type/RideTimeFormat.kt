/*
 * Lists three ride time layouts with no stored code and no parser, unlike the other enums here.
 */
package com.mirizo.core.type

enum class RideTimeFormat {
    H_MM, H_MM_SS, MM_SS
}
