/*
 * Holds, for each device model, a fixed image size and a display rectangle given by its left and
 * top offset, width and height, each returned by an overriding method. For every entry the
 * rectangle fits inside the image. For ROX_121 the right edge is 41 + 202 = 243, within the width
 * of 282, and the bottom edge is 65 + 336 = 401, within the height of 462.
 */
package com.mirizo.link2.backend.devices

enum class DeviceDisplay {
    ROX_121 {
        override fun imageHeight(): Int {
            return 462
        }

        override fun imageWidth(): Int {
            return 282
        }

        override fun displayLeft(): Int {
            return 41
        }

        override fun displayTop(): Int {
            return 65
        }

        override fun displayHeight(): Int {
            return 336
        }

        override fun displayWidth(): Int {
            return 202
        }
    },
    /**
     * Right edge 59 + 266 = 325 of 384, bottom edge 45 + 346 = 391 of 462. SigmaDeviceType's
     * EOX_APP also points at this entry.
     */
    ROX_111 {
        override fun imageHeight(): Int {
            return 462
        }

        override fun imageWidth(): Int {
            return 384
        }

        override fun displayLeft(): Int {
            return 59
        }

        override fun displayTop(): Int {
            return 45
        }

        override fun displayHeight(): Int {
            return 346
        }

        override fun displayWidth(): Int {
            return 266
        }
    },
    /**
     * ROX_40 and VDO_R5 share every value except displayHeight, which is 375 here and 374 there.
     * Bottom edge 31 + 375 = 406 of 501.
     */
    ROX_40 {
        override fun imageHeight(): Int {
            return 501
        }

        override fun imageWidth(): Int {
            return 362
        }

        override fun displayLeft(): Int {
            return 50
        }

        override fun displayTop(): Int {
            return 31
        }

        override fun displayHeight(): Int {
            return 375
        }

        override fun displayWidth(): Int {
            return 260
        }
    },
    /**
     * VDO_R4 repeats all six values of this entry. Right edge 34 + 260 = 294 of 345.
     */
    ROX_20 {
        override fun imageHeight(): Int {
            return 501
        }

        override fun imageWidth(): Int {
            return 345
        }

        override fun displayLeft(): Int {
            return 34
        }

        override fun displayTop(): Int {
            return 32
        }

        override fun displayHeight(): Int {
            return 374
        }

        override fun displayWidth(): Int {
            return 260
        }
    },
    /**
     * SigmaDeviceType's ROX40SE also uses this entry. Bottom edge 31 + 374 = 405 of 501.
     */
    VDO_R5 {
        override fun imageHeight(): Int {
            return 501
        }

        override fun imageWidth(): Int {
            return 362
        }

        override fun displayLeft(): Int {
            return 50
        }

        override fun displayTop(): Int {
            return 31
        }

        override fun displayHeight(): Int {
            return 374
        }

        override fun displayWidth(): Int {
            return 260
        }
    },
    VDO_R4 {
        override fun imageHeight(): Int {
            return 501
        }

        override fun imageWidth(): Int {
            return 345
        }

        override fun displayLeft(): Int {
            return 34
        }

        override fun displayTop(): Int {
            return 32
        }

        override fun displayHeight(): Int {
            return 374
        }

        override fun displayWidth(): Int {
            return 260
        }
    },
    /**
     * The largest image of the set, 374 by 509, with the display starting lowest at top 72. Bottom
     * edge 72 + 362 = 434.
     */
    RIDE_APP {
        override fun imageHeight(): Int {
            return 509
        }

        override fun imageWidth(): Int {
            return 374
        }

        override fun displayLeft(): Int {
            return 58
        }

        override fun displayTop(): Int {
            return 72
        }

        override fun displayHeight(): Int {
            return 362
        }

        override fun displayWidth(): Int {
            return 258
        }
    };

    /**
     * Every constant overrides all six methods, so a new constant must supply all six values.
     */
    abstract fun imageHeight(): Int
    abstract fun imageWidth(): Int
    abstract fun displayLeft(): Int
    abstract fun displayTop(): Int
    abstract fun displayHeight(): Int
    abstract fun displayWidth(): Int
}
