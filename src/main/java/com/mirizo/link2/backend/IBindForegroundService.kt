/*
 * Declares an empty marker interface with no members to implement.
 */
package com.mirizo.link2.backend

interface IBindForegroundService
