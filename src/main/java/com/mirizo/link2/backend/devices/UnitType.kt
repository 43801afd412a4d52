/*
 * Converts between Sigma product constants from the FIT SDK enum and the unit type strings used
 * elsewhere, and answers whether a unit type belongs to a product that supports the link. The
 * forward mapping is a plain `when` over the enum. The reverse lookup scans every enum entry
 * through that same mapping. The compatibility check chains the reverse lookup, the constant's
 * numeric FIT product id and `SigmaDeviceType`, and gives false wherever a link in that chain is
 * missing.
 */
package com.mirizo.link2.backend.devices

import com.garmin.fit.CTypeSigmaProduct

/**
 * The `when` has no else branch, so it must name every constant of the enum. Products without a
 * unit type all return the empty string.
 */
fun CTypeSigmaProduct.unitType(): String {
    return when (this) {
        CTypeSigmaProduct.BC_509 -> "bc509"
        CTypeSigmaProduct.BC_1009 -> "bc1009"
        CTypeSigmaProduct.BC_1009_STS -> "bc1009sts"
        CTypeSigmaProduct.BC_1609 -> "bc1609"
        CTypeSigmaProduct.BC_1609_STS -> "bc1609sts"
        CTypeSigmaProduct.BC_1909_HR -> "bc1909hr"
        CTypeSigmaProduct.BC_2209_MHR -> "bc2209mhr"
        CTypeSigmaProduct.RC_1209 -> "rc1209"
        CTypeSigmaProduct.RC_1411 -> "rc1411"
        // The returned string does not follow the constant's name: `RC_MOVE` yields "pc2814".
        CTypeSigmaProduct.RC_MOVE -> "pc2814"
        CTypeSigmaProduct.ROX_80 -> "rox80"
        CTypeSigmaProduct.ROX_90 -> "rox90"
        CTypeSigmaProduct.ROX_81 -> "rox81"
        CTypeSigmaProduct.ROX_91 -> "rox91"
        CTypeSigmaProduct.ROX_10_GPS -> "rox100"
        CTypeSigmaProduct.ROX_50 -> "rox50"
        CTypeSigmaProduct.ROX_60 -> "rox60"
        CTypeSigmaProduct.ROX_GPS_70 -> "rox70"
        CTypeSigmaProduct.BC_512 -> "bc512"
        CTypeSigmaProduct.BC_812 -> "bc812"
        CTypeSigmaProduct.BC_812_STS -> "bc812w"
        CTypeSigmaProduct.BC_1212 -> "bc1212"
        CTypeSigmaProduct.BC_1212_STS -> "bc1212sts"
        CTypeSigmaProduct.BC_1412 -> "bc1412"
        CTypeSigmaProduct.BC_1612 -> "bc1612"
        CTypeSigmaProduct.BC_1612_STS -> "bc1612sts"
        CTypeSigmaProduct.BC_416_ATS -> "bc416ats"
        CTypeSigmaProduct.BC_416 -> "bc416"
        CTypeSigmaProduct.BC_516 -> "bc516"
        CTypeSigmaProduct.BC_716_ATS -> "bc716ats"
        CTypeSigmaProduct.BC_716 -> "bc716"
        CTypeSigmaProduct.BC_916_ATS -> "bc916ats"
        CTypeSigmaProduct.BC_916 -> "bc916"
        // `BC_1216` returns "bc1616", so a reverse lookup of "bc1616" gives `BC_1216`.
        CTypeSigmaProduct.BC_1216 -> "bc1616"
        CTypeSigmaProduct.BC_1616_STS -> "bc1616sts"
        CTypeSigmaProduct.BC_1416 -> "bc1416"
        CTypeSigmaProduct.BC_1416_STS -> "bc1416sts"
        CTypeSigmaProduct.BC_2316_STS -> "bc2316sts"
        CTypeSigmaProduct.ROX_GPS_110 -> "rox110"
        CTypeSigmaProduct.ID_RUN -> "idrun"
        CTypeSigmaProduct.ID_RUN_HR -> "idrunhr"
        CTypeSigmaProduct.ROX_120 -> "rox120"
        // Strings keep mixed case here. The reverse lookup compares exactly, so "idfree" finds
        // nothing while "IDFree" finds `ID_FREE`.
        CTypeSigmaProduct.ID_FREE -> "IDFree"
        CTypeSigmaProduct.ID_TRI -> "IDTri"
        CTypeSigmaProduct.PURE_GPS -> "gps10"
        CTypeSigmaProduct.EOX_VIEW_1200 -> "eoxview1200"
        CTypeSigmaProduct.ROX_111 -> "rox111"
        CTypeSigmaProduct.ROX_20 -> "rox20"
        CTypeSigmaProduct.ROX_40 -> "rox40"
        CTypeSigmaProduct.EOX_APP -> "EOX"
        CTypeSigmaProduct.ROX_121 -> "rox121"
        CTypeSigmaProduct.EOX_VIEW_1300 -> "eoxview1300"
        CTypeSigmaProduct.EOX_VIEW_1500 -> "eoxview1500"
        CTypeSigmaProduct.EOX_REMOTE_500 -> "remote500"
        CTypeSigmaProduct.RIDE_APP -> "ride_app"
        CTypeSigmaProduct.INVALID -> "invalid"
        CTypeSigmaProduct.VDO_R4 -> "vdoR4"
        CTypeSigmaProduct.VDO_R5 -> "vdoR5"
        CTypeSigmaProduct.ROX_LIGHT_BULB_2600 -> "roxlightbulb2600"
        CTypeSigmaProduct.GENERIC_REMOTE -> "remote"
        CTypeSigmaProduct.EOX_VIEW_700 -> "eoxview700"
        CTypeSigmaProduct.RADAR_RL -> "radarRL"
        CTypeSigmaProduct.ROX_22 -> "rox22"
        CTypeSigmaProduct.ROX_42 -> "rox42"
        CTypeSigmaProduct.EOX_VIEW_1500_CAN_SHI -> "eoxview1500can"
        CTypeSigmaProduct.ROX_40_SE -> "rox40SE"
        // products without a unit type
        CTypeSigmaProduct.GENERIC, CTypeSigmaProduct.BC_1216_BLE,
        CTypeSigmaProduct.BC_2316_BLE, CTypeSigmaProduct.SIGMA_LINK_APP,
        CTypeSigmaProduct.EOX_REMOTE_K2, CTypeSigmaProduct.ID_EOX -> ""
    }
}

/**
 * Computes `unitType()` for each entry in declaration order and returns the first match. Strings
 * shared by several constants resolve to the earliest one, and a string that matches no constant
 * gives null.
 */
fun getCTypeSigmaProductByUnitType(unitType: String): CTypeSigmaProduct? {
    return CTypeSigmaProduct.entries.find { it.unitType() == unitType }
}

/**
 * Only an explicit true passes the final `== true` check. An unknown unit type, or no
 * `SigmaDeviceType` for the product id, therefore yields false.
 */
fun isLink2Compatibel(unitType: String): Boolean {
    val fitProductId = getCTypeSigmaProductByUnitType(unitType)?.value
    val sigmaDeviceType = fitProductId?.let { SigmaDeviceType.fromFitProductId(it) }
    return sigmaDeviceType?.link2Compatibel == true
}
