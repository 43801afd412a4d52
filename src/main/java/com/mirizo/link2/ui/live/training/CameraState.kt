/*
 * Three camera modes; this enum itself defines no behavior.
 */
package com.mirizo.link2.ui.live.training

enum class CameraState {
    FREE,
    FOLLOW_POSITION,
    SHOW_PATH
}
