/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package com.mirizo.link2.backend

class AppReviewManagerEvent
