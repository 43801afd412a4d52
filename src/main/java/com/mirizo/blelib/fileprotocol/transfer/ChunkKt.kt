/*
 * Declares an empty class with no members or behaviour.
 */
package com.mirizo.blelib.fileprotocol.transfer

class ChunkKt
