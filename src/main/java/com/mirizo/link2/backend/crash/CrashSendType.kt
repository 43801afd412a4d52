/*
 * Chooses between a real crash alert and a test message.
 */
package com.mirizo.link2.backend.crash

enum class CrashSendType {
    CRASH,
    TEST
}
