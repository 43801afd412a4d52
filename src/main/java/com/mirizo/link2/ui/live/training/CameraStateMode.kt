package com.mirizo.link2.ui.live.training

/**
 * The camera state mode determines how the camera behaves in relation to the avatar's position.
 */
enum class CameraStateMode {
    /**
     * User is moving the camera by himself
     */
    FREE,

    /**
     * Adjust camera to position
     */
    FOLLOW_POSITION,

    /**
     * Adjust camera to the path
     */
    SHOW_PATH,

    /**
     * Adjust camera to the route
     */
    SHOW_ROUTE
}
