/*
 * An empty class with no fields or methods; instances carry only their type.
 */
package com.mirizo.link2.backend

class RoutingUserPointsRefreshedEvent
