package com.mirizo.link2.backend.devices

import com.garmin.fit.CPageType
import com.mirizo.core.type.AutoOffTimeUnit
import com.mirizo.core.type.BacklightTime
import com.mirizo.link2.backend.DeviceAppearanceColor
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.ui.settings.devices.guides.DeviceGuide
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices.ViewTemplateBase

/**
 * Describes one device model. unitType() passes fitProductId to CTypeSigmaProduct.getByValue.
 */
interface ISigmaDeviceType {
    val fitProductId: Short
    val sportprofileDefaultTemplates: List<Template>
    val deviceName: String
    val sportprofileDefaultsFunction: () -> Sportprofile
    val sportprofileTemplateView: ViewTemplateBase
    val changelogsUrl: String
    val productInfosUrl: String
    val fwUpdateHowToUrl: String?
    val templatePageTitleKey: String
    val guidance: ArrayList<DeviceGuide>
    val devicePairingDescriptionText: String
    val advertisedName: String
    val deviceDisplay: DeviceDisplay
    /**
     * The first entry is the default colour. Null or empty means no default, so any colour given
     * for an image adds a suffix.
     */
    val appearanceColors: ArrayList<DeviceAppearanceColor>?
    val deviceImageBackgroundId: Int
    /**
     * Joined with "_" after the image type prefix to build drawable names.
     */
    val deviceImageIdPostfix: String
    val link2Compatibel: Boolean
    val trainingStatusAlert: String?
    val isVdo: Boolean
    /**
     * Page types listed here are layout-changeable only through the matching track, lap or autolap
     * flag.
     */
    val specialTemplates: List<CPageType>
    val templateLayoutChangeable: Boolean
    val templateLayoutTrackPageChangeable: Boolean
    val templateLayoutLapPageChangeable: Boolean
    val templateLayoutAutoLapPageChangeable: Boolean
    val useIntensityZones: Boolean
    val backlightTimeOptions: Array<BacklightTime>
    val autoOffTimeUnits: Array<AutoOffTimeUnit>
    val templatesWithColor: Boolean

}
