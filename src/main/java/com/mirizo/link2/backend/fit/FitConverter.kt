/*
 * Translates app values into FIT encodings and back. Degree coordinates become FIT's 32-bit
 * semicircle integers and back again. The app's SportType becomes a Sport/SubSport pair held in
 * FITSport and back again. The companion functions keep no state and can be called in any order.
 * getFITSportType and fromFITSportType are close inverses, but some values do not survive a round
 * trip: several inputs share one FIT pair, and some FIT pairs are read back as a more general
 * type, so the reverse direction can lose detail.
 */
package com.mirizo.link2.backend.fit

import com.garmin.fit.Sport
import com.garmin.fit.SubSport
import com.mirizo.link2.backend.SportType
import kotlin.math.pow

class FitConverter {
    companion object {
        /**
         * Converts the given degree value to semicircles (as used in Fit).
         */
        fun convertDegreeToSemicircles(degree: Float): Int = convertDegreeToSemicircles(degree.toDouble())

        /**
         * Divides by 180/2^31, which scales 180 degrees to 2^31; e.g. 90.0 gives 2^30 =
         * 1073741824. Kotlin's Double-to-Int conversion truncates toward zero, clamps out-of-range
         * values and turns NaN into 0. So 180.0 comes back as Int.MAX_VALUE, while -180.0 maps
         * exactly to Int.MIN_VALUE.
         */
        fun convertDegreeToSemicircles(degree: Double): Int {
            return (degree / (180.0 / 2.0.pow(31.0))).toInt()
        }

        /**
         * Multiplies by 180/2^31, the inverse scale; e.g. 1073741824 gives 90.0 and Int.MIN_VALUE
         * gives -180.0. The forward conversion truncates, so degrees sent there and back can
         * differ from the input by up to one semicircle step, about 8.4e-8 degrees.
         */
        fun convertSemicirclesToDegree(semicircles: Int): Double {
            return (semicircles * (180.toDouble() / 2.0.pow(31.0)))
        }

        /**
         * The when has no else branch, so it must cover every SportType value; a new value does
         * not compile until it gets a branch here. A null type gets the same GENERIC/GENERIC pair
         * as OTH.
         */
        fun getFITSportType(sportType: SportType?): FITSport {
            return when (sportType){
                null -> FITSport(
                    Sport.GENERIC, SubSport.GENERIC
                )
                SportType.RDB -> FITSport(
                    Sport.CYCLING, SubSport.ROAD
                )
                SportType.MTB -> FITSport(
                    Sport.CYCLING, SubSport.MOUNTAIN
                )
                SportType.CYC -> FITSport(
                    Sport.CYCLING, SubSport.GENERIC
                )
                SportType.RUN -> FITSport(
                    Sport.RUNNING, SubSport.GENERIC
                )
                SportType.WLK -> FITSport(
                    Sport.WALKING, SubSport.GENERIC
                )
                SportType.HIK -> FITSport(
                    Sport.HIKING, SubSport.GENERIC
                )
                // Treadmill is encoded as a running subsport; fromFITSportType checks TREADMILL
                // under RUNNING to get TRM back.
                SportType.TRM -> FITSport(
                    Sport.RUNNING, SubSport.TREADMILL
                )
                SportType.FIT -> FITSport(
                    Sport.FITNESS_EQUIPMENT, SubSport.GENERIC
                )
                SportType.SWM -> FITSport(
                    Sport.SWIMMING, SubSport.GENERIC
                )
                SportType.ICY -> FITSport(
                    Sport.CYCLING, SubSport.INDOOR_CYCLING
                )
                SportType.GLF -> FITSport(
                    Sport.GOLF, SubSport.GENERIC
                )
                SportType.SKA -> FITSport(
                    Sport.INLINE_SKATING, SubSport.GENERIC
                )
                SportType.SKI -> FITSport(
                    Sport.ALPINE_SKIING, SubSport.GENERIC
                )
                SportType.SNB -> FITSport(
                    Sport.SNOWBOARDING, SubSport.GENERIC
                )
                // OTH shares this pair with the null input, so fromFITSportType turns both back
                // into OTH.
                SportType.OTH -> FITSport(
                    Sport.GENERIC, SubSport.GENERIC
                )
                SportType.TRI -> FITSport(
                    Sport.MULTISPORT, SubSport.GENERIC
                )
                SportType.EBI -> FITSport(
                    Sport.E_BIKING, SubSport.GENERIC
                )
                SportType.BMX -> FITSport(
                    Sport.CYCLING, SubSport.BMX
                )
                SportType.CYX -> FITSport(
                    Sport.CYCLING, SubSport.CYCLOCROSS
                )
                SportType.EDO -> FITSport(
                    Sport.CYCLING, SubSport.MIXED_SURFACE
                )
                SportType.GRV -> FITSport(
                    Sport.CYCLING, SubSport.GRAVEL_CYCLING
                )
                // ERB reuses SubSport.ROAD, the same subsport as RDB; only the Sport value,
                // E_BIKING or CYCLING, keeps the two apart when mapping back.
                SportType.ERB -> FITSport(
                    Sport.E_BIKING, SubSport.ROAD
                )
                SportType.EMB -> FITSport(
                    Sport.E_BIKING, SubSport.E_BIKE_MOUNTAIN
                )
                SportType.CRB -> FITSport(
                    Sport.CYCLING, SubSport.CARGOBIKE
                )
                SportType.ALL -> FITSport(
                    Sport.ALL, SubSport.GENERIC
                )
                // fromFITSportType has no branch for the INVALID pair, so INV comes back as OTH,
                // not INV.
                SportType.INV -> FITSport(
                    Sport.INVALID, SubSport.INVALID
                )
            }
        }

        /**
         * Switches on the sport first, and checks the subsport only for CYCLING, RUNNING and
         * E_BIKING. Within those sports, a subsport with no branch, including null, falls back to
         * the sport's general type; e.g. CYCLING with a null subsport gives CYC.
         */
        fun fromFITSportType(sport: FITSport): SportType {

            return when (sport.sport) {
                Sport.CYCLING -> {
                    when (sport.subSport) {
                        SubSport.GENERIC -> SportType.CYC
                        SubSport.MOUNTAIN -> SportType.MTB
                        SubSport.ROAD -> SportType.RDB
                        SubSport.INDOOR_CYCLING -> SportType.ICY
                        SubSport.BMX -> SportType.BMX
                        SubSport.CYCLOCROSS -> SportType.CYX
                        SubSport.MIXED_SURFACE -> SportType.EDO
                        SubSport.GRAVEL_CYCLING -> SportType.GRV
                        SubSport.CARGOBIKE -> SportType.CRB
                        else -> SportType.CYC
                    }
                }
                Sport.RUNNING -> {
                    when (sport.subSport) {
                        SubSport.TREADMILL -> SportType.TRM
                        // getFITSportType never produces TRACK_ME; reading it gives OTH, not a
                        // running type.
                        SubSport.TRACK_ME -> SportType.OTH
                        else -> SportType.RUN
                    }
                }
                Sport.WALKING -> {
                    SportType.WLK
                }
                Sport.HIKING -> {
                    SportType.HIK
                }
                Sport.FITNESS_EQUIPMENT -> {
                    SportType.FIT
                }
                Sport.SWIMMING -> {
                    SportType.SWM
                }
                Sport.GOLF -> {
                    SportType.GLF
                }
                Sport.INLINE_SKATING -> {
                    SportType.SKA
                }
                Sport.ALPINE_SKIING -> {
                    SportType.SKI
                }
                Sport.SNOWBOARDING -> {
                    SportType.SNB
                }
                // Here the subsport is ignored, so GENERIC with any subsport gives OTH.
                Sport.GENERIC -> {
                    SportType.OTH
                }
                Sport.MULTISPORT -> {
                    SportType.TRI
                }
                Sport.E_BIKING -> {
                    when (sport.subSport) {
                        SubSport.ROAD -> SportType.ERB
                        SubSport.E_BIKE_MOUNTAIN -> SportType.EMB
                        else -> SportType.EBI
                    }
                }
                Sport.ALL -> {
                    SportType.ALL
                }
                else -> {
                    // Reached for Sport.INVALID, the result for INV, and for any other sport that
                    // has no branch above.
                    SportType.OTH
                }
            }
        }
    }
}
