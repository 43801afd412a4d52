/*
 * Catalogues every sport the app knows as enum constants, each binding a numeric id, a string key,
 * short and long label string resources, an icon drawable and a color resource. The companion
 * turns stored values back into constants. resolveById matches the Short id and
 * resolveByInternalKeyName matches the key, both by a linear scan of values() in declaration
 * order, and both return null when nothing matches. types() gives a separate, hand-ordered list of
 * 24 selectable sports that leaves out ALL and INV, and SportprofileComparator sorts by that
 * order. Every property is a getter returning a constant, so the constants hold no mutable state.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.R

/**
 * Each constant overrides the same six properties. A new sport needs all six, plus an id and a key
 * that no other constant uses, because both lookups return the first match in declaration order.
 */
enum class SportType: ISportType {
    /**
     * Declaration order sets ordinal and the order of values(), and it matches neither id order
     * nor the types() display order. For example, GRV, ERB, EMB and CRB are declared after ALL and
     * INV.
     */
    RDB {
        // Short label resource; the shortName extension in SportTypeKt.kt turns it into text
        // through Resources.getString.
        override val stringShortId: Int
            get() = R.string.sporttype_rdb_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_roadbike

        override val stringId: Int
            get() = R.string.sporttype_rdb

        // This is a color resource id from R.color, not a resolved ARGB value, so it must be
        // resolved through Resources or a Context before drawing.
        override val color: Int
            get() = R.color.sporttype_rdb
        // resolveByInternalKeyName matches this key by exact, case-sensitive equality. A string
        // saved from it resolves back to RDB only while this spelling stays exactly as written
        // here.
        override val internalKeyName: String
            get() = "racing_bycicle"
        // resolveById matches this numeric id. Short easily holds every id used here, the largest
        // being 255.
        override val id: Short
            get() = 1
    },
    MTB {
        override val stringShortId: Int
            get() = R.string.sporttype_mtb_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_mountainbike

        override val stringId: Int
            get() = R.string.sporttype_mtb

        override val color: Int
            get() = R.color.sporttype_mtb
        override val internalKeyName: String
            get() = "mountainbike"
        override val id: Short
            get() = 2
    },
    CYC {
        override val stringShortId: Int
            get() = R.string.sporttype_cyc_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_cycling

        override val stringId: Int
            get() = R.string.sporttype_cyc

        override val color: Int
            get() = R.color.sporttype_cyc

        override val internalKeyName: String
            get() = "cycling"
        override val id: Short
            get() = 3
    },
    /**
     * RUN has id 4 but sits at index 12 of types(), so SportprofileComparator places running
     * profiles after those of the twelve types listed before it.
     */
    RUN {
        override val stringShortId: Int
            get() = R.string.sporttype_run_short

        override val iconId: Int
            get() = R.drawable.ic_sporttye_running

        override val stringId: Int
            get() = R.string.sporttype_run

        override val color: Int
            get() = R.color.sporttype_run
        override val internalKeyName: String
            get() = "running"
        override val id: Short
            get() = 4
    },
    WLK {
        override val stringShortId: Int
            get() = R.string.sporttype_wlk_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_walking

        override val stringId: Int
            get() = R.string.sporttype_wlk

        override val color: Int
            get() = R.color.sporttype_wlk
        override val internalKeyName: String
            get() = "walking"
        override val id: Short
            get() = 5
    },
    HIK {
        override val stringShortId: Int
            get() = R.string.sporttype_hik_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_hiking

        override val stringId: Int
            get() = R.string.sporttype_hik

        override val color: Int
            get() = R.color.sporttype_hik
        override val internalKeyName: String
            get() = "hiking"
        override val id: Short
            get() = 6
    },
    TRM {
        override val stringShortId: Int
            get() = R.string.sporttype_trm_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_treadmill

        override val stringId: Int
            get() = R.string.sporttype_trm

        override val color: Int
            get() = R.color.sporttype_trm
        override val internalKeyName: String
            get() = "treadmill"
        override val id: Short
            get() = 7
    },
    FIT {
        override val stringShortId: Int
            get() = R.string.sporttype_fit_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_fitness

        override val stringId: Int
            get() = R.string.sporttype_fit

        override val color: Int
            get() = R.color.sporttype_fit
        override val internalKeyName: String
            get() = "fitness"
        override val id: Short
            get() = 8
    },
    SWM {
        override val stringShortId: Int
            get() = R.string.sporttype_swm_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_swimming

        override val stringId: Int
            get() = R.string.sporttype_swm

        override val color: Int
            get() = R.color.sporttype_swm
        override val internalKeyName: String
            get() = "swimming"
        override val id: Short
            get() = 9
    },
    /**
     * ICY's id is 10, yet types() lists it seventh, between EDO and CYX; display order never
     * follows ids.
     */
    ICY {
        override val stringShortId: Int
            get() = R.string.sporttype_icy_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_indoor_cycling

        override val stringId: Int
            get() = R.string.sporttype_icy

        override val color: Int
            get() = R.color.sporttype_icy
        override val internalKeyName: String
            get() = "indoor_cycling"
        override val id: Short
            get() = 10
    },
    GLF {
        override val stringShortId: Int
            get() = R.string.sporttype_glf_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_golf

        override val stringId: Int
            get() = R.string.sporttype_glf

        override val color: Int
            get() = R.color.sporttype_glf
        override val internalKeyName: String
            get() = "golf"
        override val id: Short
            get() = 11
    },
    SKA {
        override val stringShortId: Int
            get() = R.string.sporttype_ska_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_skating

        override val stringId: Int
            get() = R.string.sporttype_ska

        override val color: Int
            get() = R.color.sporttype_ska
        override val internalKeyName: String
            get() = "inline_skates"
        override val id: Short
            get() = 12
    },
    SKI {
        override val stringShortId: Int
            get() = R.string.sporttype_ski_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_ski

        override val stringId: Int
            get() = R.string.sporttype_ski

        override val color: Int
            get() = R.color.sporttype_ski
        override val internalKeyName: String
            get() = "ski"
        override val id: Short
            get() = 13
    },
    SNB {
        override val stringShortId: Int
            get() = R.string.sporttype_snb_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_snowboarding

        override val stringId: Int
            get() = R.string.sporttype_snb

        override val color: Int
            get() = R.color.sporttype_snb
        override val internalKeyName: String
            get() = "snowboarding"
        override val id: Short
            get() = 14
    },
    /**
     * OTH is the last entry of types(), so its profiles sort after those of every other listed
     * type. Profiles whose sportId does not resolve still sort before everything, because they
     * become INV, which the list omits.
     */
    OTH {
        override val stringShortId: Int
            get() = R.string.sporttype_oth_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_other

        override val stringId: Int
            get() = R.string.sporttype_oth

        override val color: Int
            get() = R.color.sporrtype_oth
        override val internalKeyName: String
            get() = "other"
        override val id: Short
            get() = 15
    },

    /**
     * No constant uses id 16, so resolveById(16) returns null, and the ids continue at 17 with
     * TRI.
     */
    TRI {
        override val stringShortId: Int
            get() = R.string.sporttype_tri_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_triathlon

        override val stringId: Int
            get() = R.string.sporttype_tri

        override val color: Int
            get() = R.color.sporttype_tri
        override val internalKeyName: String
            get() = "triathlon"
        override val id: Short
            get() = 17
    },
    EBI {
        override val stringShortId: Int
            get() = R.string.sporttype_ebi_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_ebike

        override val stringId: Int
            get() = R.string.sporttype_ebi

        override val color: Int
            get() = R.color.sporttype_ebi
        override val internalKeyName: String
            get() = "ebike"
        override val id: Short
            get() = 18
    },
    BMX {
        override val stringShortId: Int
            get() = R.string.sporttype_bmx_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_bmx

        override val stringId: Int
            get() = R.string.sporttype_bmx

        override val color: Int
            get() = R.color.sporttype_bmx
        override val internalKeyName: String
            get() = "bmx"
        override val id: Short
            get() = 19
    },
    CYX {
        override val stringShortId: Int
            get() = R.string.sporttype_cyx_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_cyclecross

        override val stringId: Int
            get() = R.string.sporttype_cyx

        override val color: Int
            get() = R.color.sportype_cyx
        override val internalKeyName: String
            get() = "cyclecross"
        override val id: Short
            get() = 20
    },
    EDO {
        override val stringShortId: Int
            get() = R.string.sporttype_edo_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_enduro

        override val stringId: Int
            get() = R.string.sporttype_edo

        override val color: Int
            get() = R.color.sporttype_edo
        override val internalKeyName: String
            get() = "enduro"
        override val id: Short
            get() = 21
    },
    /**
     * ALL resolves by id 254 and by the key "all" like any other constant. Because it is absent
     * from types(), indexOf gives -1 for it in SportprofileComparator.
     */
    ALL {
        override val stringShortId: Int
            get() = R.string.sporttype_all_short

        override val iconId: Int
            get() = R.drawable.ic_all_sports

        override val stringId: Int
            get() = R.string.sporttype_all

        override val color: Int
            get() = R.color.sporttype_all

        override val internalKeyName: String
            get() = "all"
        override val id: Short
            get() = 254
    },

    /**
     * INV uses the single invalid string for both labels, the ic_close icon and ALL's color
     * resource. SportprofileComparator substitutes it for any sportId that resolveById cannot
     * match.
     */
    INV {
        override val stringShortId: Int
            get() = R.string.sporttype_invalid

        override val iconId: Int
            get() = R.drawable.ic_close

        override val stringId: Int
            get() = R.string.sporttype_invalid

        override val color: Int
            get() = R.color.sporttype_all

        override val internalKeyName: String
            get() = "invalid"
        override val id: Short
            get() = 255
    },

    /**
     * GRV, ERB, EMB and CRB come after INV in declaration order but take ids 22 to 25, following
     * EDO's 21. resolveById finds them anyway because it compares ids, not positions.
     */
    GRV {
        override val stringShortId: Int
            get() = R.string.sporttype_grv_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_gravel

        override val stringId: Int
            get() = R.string.sporttype_grv

        override val color: Int
            get() = R.color.sporttype_grv

        override val internalKeyName: String
            get() = "gravel"
        override val id: Short
            get() = 22
    },

    ERB {
        override val stringShortId: Int
            get() = R.string.sporttype_erb_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_eroad

        override val stringId: Int
            get() = R.string.sporttype_erb

        override val color: Int
            get() = R.color.sporttype_erb

        override val internalKeyName: String
            get() = "eroad"
        override val id: Short
            get() = 23
    },

    EMB {
        override val stringShortId: Int
            get() = R.string.sporttype_emb_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_emtb

        override val stringId: Int
            get() = R.string.sporttype_emb

        override val color: Int
            get() = R.color.sporttype_emb

        override val internalKeyName: String
            get() = "emtb"
        override val id: Short
            get() = 24
    },

    CRB {
        override val stringShortId: Int
            get() = R.string.sporttype_crb_short

        override val iconId: Int
            get() = R.drawable.ic_sporttype_cargobike

        override val stringId: Int
            get() = R.string.sporttype_crb

        override val color: Int
            get() = R.color.sporttype_crb

        override val internalKeyName: String
            get() = "cargobike"

        override val id: Short
            get() = 25
    };

    companion object {

        /**
         * Scans values() and returns the first constant whose id equals the argument. A null id
         * makes every let block skip, so the loop ends and null is returned, just as for an
         * unmatched id. Examples: 17 gives TRI, 254 gives ALL, 16 gives null.
         */
        fun resolveById(id: Short?): SportType? {
           for(type in SportType.values()) {
              // let runs only for a non-null id. Because let is inline, the return inside it exits
              // resolveById itself, not just the lambda.
              id?.let {
                  if(type.id == it) {
                      return type
                  }
              }
           }
            // Reached for a null or unmatched id; SportprofileComparator replaces this null with
            // INV.
            return null
        }

        /**
         * Uses exact string equality, so case and spacing must match: "running" gives RUN, while
         * "Running" or " running" give null.
         */
        fun resolveByInternalKeyName(name: String): SportType? {
            for(type in SportType.values()) {
                if(type.internalKeyName == name) {
                    return type
                }
            }
            return null
        }


        // Display order of the selectable sport types
        fun types():Array<SportType> {
            // Builds a new array on every call, so changing the returned array affects no other
            // caller. The position of a type in this array is the primary sort key in
            // SportprofileComparator, where ALL and INV are absent and get index -1.
            return arrayOf(RDB, MTB, CYC,EBI, GRV, EDO, ICY, CYX, CRB, ERB,EMB, BMX, RUN, TRI, WLK, HIK, TRM, FIT, SWM, GLF, SKA, SKI, SNB, OTH)
        }
    }
}
