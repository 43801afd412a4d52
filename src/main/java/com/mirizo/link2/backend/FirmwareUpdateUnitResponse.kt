/*
 * Holds nine string fields describing a firmware update for one unit, keyed by dcID. The JsonClass
 * annotation lets Moshi find FirmwareUpdateUnitResponseJsonAdapter by name to read and write it.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirmwareUpdateUnitResponse(val dcID : String,
                                      val newFirmware : String,
                                      val newFirmwareDate : String,
                                      val changeLogText : String,
                                      val changeLogURL : String,
                                      val changeLogURLText : String,
                                      val fileURL : String,
                                      val firmwareType : String,
                                      val updatePriority : String
)
