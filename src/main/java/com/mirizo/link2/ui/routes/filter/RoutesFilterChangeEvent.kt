/*
 * Marker event with no data, posted on EventBus whenever route source filter preferences change.
 */
package com.mirizo.link2.ui.routes.filter

class RoutesFilterChangeEvent
