/*
 * Describes each supported device model as an enum constant implementing ISigmaDeviceType, with
 * per-model getters for names, images, templates, settings options, links and display geometry.
 * Top-level extensions build on these getters. Image ids go through DeviceImageIdUtil's reflective
 * drawable lookup, isTemplateLayoutChangeable combines the layout flags with the special-page
 * list, and unitType and the playlist fetch start from the FIT product id. The companion maps a
 * FIT product id or an advertised name back to a constant and lists the models marked Link2
 * compatible. Getters that read string resources need Link2Application.appContext to be set before
 * they run.
 */
package com.mirizo.link2.backend.devices

import com.garmin.fit.CPageType
import com.garmin.fit.CTypeSigmaProduct
import com.mirizo.core.type.AutoOffTimeUnit
import com.mirizo.core.type.BacklightTime
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.DeviceAppearanceColor
import com.mirizo.link2.backend.RemoteConfigManager
import com.mirizo.link2.backend.RemoteConfigUpdateListener
import com.mirizo.link2.backend.SportprofileDefaults
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.ui.settings.devices.guides.DeviceGuidanceRox111
import com.mirizo.link2.ui.settings.devices.guides.DeviceGuidanceRox121
import com.mirizo.link2.ui.settings.devices.guides.DeviceGuidanceRox20
import com.mirizo.link2.ui.settings.devices.guides.DeviceGuidanceRox40
import com.mirizo.link2.ui.settings.devices.guides.DeviceGuidanceVdoR4
import com.mirizo.link2.ui.settings.devices.guides.DeviceGuidanceVdoR5
import com.mirizo.link2.ui.settings.devices.guides.DeviceGuide
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices.ViewTemplateBase
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices.ViewTemplateRox111
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices.ViewTemplateRox121
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices.ViewTemplateRox20
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices.ViewTemplateRox40
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices.ViewTemplateVBC
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices.ViewTemplateVdoR4
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices.ViewTemplateVdoR5

/**
 * Builds the remote config key from the unit type plus "Playlist" and hands it, together with the
 * given listener, to RemoteConfigManager. This function returns nothing itself, and unlike
 * unitType it is defined on SigmaDeviceType rather than on the interface.
 */
fun SigmaDeviceType.getYoutubePlaylistLink(listener: RemoteConfigUpdateListener? = null){
    val key = this.unitType() + "Playlist"
    RemoteConfigManager.instance.fetchValue(key,"" ,listener)
}

/**
 * Resolves the FIT product id through CTypeSigmaProduct.getByValue and returns that constant's
 * unitType.
 */
fun ISigmaDeviceType.unitType(): String {
    return CTypeSigmaProduct.getByValue(this.fitProductId).unitType()
}

/**
 * A page is changeable only if the model allows layout changes at all and the page is either
 * absent from specialTemplates, or is TRACK, LAP or AUTOLAP with the matching per-page flag set.
 */
fun ISigmaDeviceType.isTemplateLayoutChangeable(pageType: CPageType): Boolean {
    if(!this.templateLayoutChangeable){
        return false
    }
    val isSpecialTemplate = this.specialTemplates.contains(pageType)
    val trackChangeable = pageType == CPageType.TRACK && this.templateLayoutTrackPageChangeable
    val lapChangeable = pageType == CPageType.LAP && this.templateLayoutLapPageChangeable
    val autolapChangeable = pageType == CPageType.AUTOLAP && this.templateLayoutAutoLapPageChangeable

    // Examples: ROX121 with TRACK is special and track-changeable, so true. ROX121 with WORKOUT is
    // special but none of the three, so false. ROX111 with LAP is special but its lap flag is
    // false, so false. RIDE_APP has no special pages, so every page gives true. ROX40 returns
    // false at the first check.
    return if (isSpecialTemplate && (trackChangeable || lapChangeable || autolapChangeable)) true else !isSpecialTemplate
}

/**
 * Each of these four getters runs the reflective drawable search on every access and passes no
 * colour. The result is therefore the default-colour image, or the ride app fallback when no
 * drawable has the built name.
 */
val ISigmaDeviceType.deviceSmallFrontalImageId: Int
    get() {
        return DeviceImageIdUtil.getDrawableResFromDevice(DeviceImageIdUtil.DeviceImageIdType.SMALL_FRONTAL, this)
    }
val ISigmaDeviceType.deviceBigFrontalImageId: Int
    get() {
        return DeviceImageIdUtil.getDrawableResFromDevice(DeviceImageIdUtil.DeviceImageIdType.BIG_FRONTAL, this)
    }
val ISigmaDeviceType.deviceSmallRotatedImageId: Int
    get() {
        return DeviceImageIdUtil.getDrawableResFromDevice(DeviceImageIdUtil.DeviceImageIdType.SMALL_ROTATED, this)
    }
val ISigmaDeviceType.deviceBigRotatedImageId: Int
    get() {
        return DeviceImageIdUtil.getDrawableResFromDevice(DeviceImageIdUtil.DeviceImageIdType.BIG_ROTATED, this)
    }

/**
 * The first listed colour is the default, for example BLACK for ROX121 and WHITE for VDO_R5.
 * RIDE_APP and EOX_APP list none, so the result is null, and DeviceImageIdUtil then appends a
 * suffix for any non-null colour passed to it. appearanceColors is read twice here, and each read
 * builds a new list.
 */
val ISigmaDeviceType.defaultAppearanceColor: DeviceAppearanceColor?
    get() {
        return if(this.appearanceColors.isNullOrEmpty()) null else this.appearanceColors!!.first()
    }

// Function forms of the properties above, as some callers write them.
@JvmName("defaultAppearanceColorOf") fun getDefaultAppearanceColor(type: ISigmaDeviceType): DeviceAppearanceColor? = type.defaultAppearanceColor
@JvmName("deviceSmallFrontalImageIdOf") fun getDeviceSmallFrontalImageId(type: ISigmaDeviceType): Int = type.deviceSmallFrontalImageId
/**
 * As an extension, this compiles to the same static signature as the deviceSmallRotatedImageId
 * getter, hence the distinct JVM name.
 */
@JvmName("deviceSmallRotatedImageIdOf") fun ISigmaDeviceType.getDeviceSmallRotatedImageId(): Int = deviceSmallRotatedImageId

/**
 * Each constant overrides every getter on its own, and the extensions above read these getters
 * with property syntax, such as fitProductId or specialTemplates. Getters that read string
 * resources dereference Link2Application.appContext with !!, so they throw NullPointerException
 * while it is null. Getters that return templates, lists or arrays build a new instance on every
 * call.
 */
enum class SigmaDeviceType : ISigmaDeviceType {
    /**
     * The only model with WORKOUT among its special pages and with all three per-page layout flags
     * set. It is also the only one offering backlight options and a firmware update how-to link,
     * and it has no changelog link.
     */
    ROX121 {
        override fun getAdvertisedName(): String { return "ROX12.1" }
        override fun getDeviceName(): String { return Link2Application.appContext!!.resources.getString(R.string.rox_121) }
        override fun getDeviceImageIdPostfix(): String { return "rox_121" }
        override fun getDeviceImageBackgroundId(): Int { return R.drawable.ic_rox_121_device_bg }
        // Constructs a new ViewTemplateRox121 only to read its defaultTemplates.
        override fun getSportprofileDefaultTemplates(): List<Template> { return ViewTemplateRox121().defaultTemplates }
        override fun getSportprofileTemplateView(): ViewTemplateBase { return ViewTemplateRox121() }
        override fun getFitProductId(): Short { return CTypeSigmaProduct.ROX_121.getValue() }
        // These pages feed isTemplateLayoutChangeable. Listed pages other than TRACK, LAP and
        // AUTOLAP, here WORKOUT and FE_C, are never changeable.
        override fun getSpecialTemplates(): List<CPageType> { return listOf(CPageType.TRACK, CPageType.WORKOUT, CPageType.FE_C, CPageType.LAP, CPageType.AUTOLAP) }
        override fun getLink2Compatibel(): Boolean { return true }
        // Returns a lambda, so SportprofileDefaults builds the profile only when the caller
        // invokes it, and builds it anew on each invocation.
        override fun getSportprofileDefaultsFunction(): () -> Sportprofile? { return { SportprofileDefaults.sportprofileROX121() } }
        override fun getTemplateLayoutChangeable(): Boolean { return true }
        override fun getTemplateLayoutTrackPageChangeable(): Boolean { return true }
        override fun getTemplateLayoutAutoLapPageChangeable(): Boolean { return true }
        override fun getTemplateLayoutLapPageChangeable(): Boolean { return true }
        override fun getTemplatePageTitleKey(): String { return "device_rox121_default_page_#_title" }
        override fun getTrainingStatusAlert(): String { return Link2Application.appContext!!.resources.getString(R.string.live_training_status_alert_rox121) }
        override fun getAutoOffTimeUnits(): Array<AutoOffTimeUnit> { return arrayOf(AutoOffTimeUnit.OFF, AutoOffTimeUnit.FIVE_MINUTES, AutoOffTimeUnit.THIRTY_MINUTES, AutoOffTimeUnit.ONE_HOUR) }
        override fun getBacklightTimeOptions(): Array<BacklightTime> { return arrayOf(BacklightTime.THIRTY_SECONDS, BacklightTime.TWO_MINUTES, BacklightTime.FIVE_MINUTES, BacklightTime.ALWAYS_ON) }
        override fun getProductInfosUrl(): String { return Link2Application.appContext!!.resources.getString(R.string.settings_device_help_product_info_rox121) }
        override fun getDevicePairingDescriptionText(): String { return Link2Application.appContext!!.resources.getString(R.string.device_pairing_description_rox121) }
        override fun getFwUpdateHowToUrl(): String { return Link2Application.appContext!!.resources.getString(R.string.settings_device_how_to_fw_update_rox121) }
        override fun getChangelogsUrl(): String { return "" }
        override fun getGuidance(): ArrayList<DeviceGuide> { return DeviceGuidanceRox121.guidance() }
        // Order matters: defaultAppearanceColor takes the first entry, BLACK here.
        override fun getAppearanceColors(): ArrayList<DeviceAppearanceColor> { return arrayListOf(DeviceAppearanceColor.BLACK, DeviceAppearanceColor.WHITE) }
        override fun getDeviceDisplay(): DeviceDisplay { return DeviceDisplay.ROX_121 }
        // True only for ROX121, ROX111 and RIDE_APP.
        override fun getTemplatesWithColor(): Boolean { return true }
        // True only for ROX121 and ROX111.
        override fun getUseIntensityZones(): Boolean { return true }
        // True only for VDO_R5 and VDO_R4.
        override fun isVdo(): Boolean { return false }

    },
    /**
     * LAP and AUTOLAP are special pages here, but their flags are false, so among its special
     * pages only TRACK stays changeable and FE_C never is. Auto-off offers only OFF and five
     * minutes, and there are no backlight options.
     */
    ROX111 {
        override fun getAdvertisedName(): String { return "ROX11.1" }
        override fun getDeviceName(): String { return Link2Application.appContext!!.resources.getString(R.string.rox_111) }
        override fun getDeviceImageIdPostfix(): String { return "rox_111" }
        override fun getDeviceImageBackgroundId(): Int { return R.drawable.ic_rox_111_device_bg }
        override fun getSportprofileDefaultTemplates(): List<Template> { return ViewTemplateRox111().defaultTemplates }
        override fun getSportprofileTemplateView(): ViewTemplateBase { return ViewTemplateRox111() }
        override fun getFitProductId(): Short { return CTypeSigmaProduct.ROX_111.getValue() }
        override fun getSpecialTemplates(): List<CPageType> { return listOf(CPageType.TRACK, CPageType.FE_C, CPageType.LAP, CPageType.AUTOLAP) }
        override fun getLink2Compatibel(): Boolean { return true }
        override fun getSportprofileDefaultsFunction(): () -> Sportprofile? { return { SportprofileDefaults.sportprofileROX111() } }
        override fun getTemplateLayoutChangeable(): Boolean { return true }
        override fun getTemplateLayoutTrackPageChangeable(): Boolean { return true }
        override fun getTemplateLayoutAutoLapPageChangeable(): Boolean { return false }
        override fun getTemplateLayoutLapPageChangeable(): Boolean { return false }
        override fun getTemplatePageTitleKey(): String { return "device_rox111_default_page_#_title" }
        override fun getTrainingStatusAlert(): String { return Link2Application.appContext!!.resources.getString(R.string.live_training_status_alert_rox111) }
        override fun getAutoOffTimeUnits(): Array<AutoOffTimeUnit> { return arrayOf(AutoOffTimeUnit.OFF, AutoOffTimeUnit.FIVE_MINUTES) }
        override fun getBacklightTimeOptions(): Array<BacklightTime> { return emptyArray() }
        override fun getProductInfosUrl(): String { return Link2Application.appContext!!.resources.getString(R.string.settings_device_help_product_info_rox111) }
        override fun getDevicePairingDescriptionText(): String { return Link2Application.appContext!!.resources.getString(R.string.device_pairing_description_rox111) }
        override fun getFwUpdateHowToUrl(): String { return "" }
        override fun getChangelogsUrl(): String { return Link2Application.appContext!!.resources.getString(R.string.settings_device_changelogs_rox111) }
        override fun getGuidance(): ArrayList<DeviceGuide> { return DeviceGuidanceRox111.guidance() }
        override fun getAppearanceColors(): ArrayList<DeviceAppearanceColor> { return arrayListOf(DeviceAppearanceColor.BLACK, DeviceAppearanceColor.WHITE) }
        override fun getDeviceDisplay(): DeviceDisplay { return DeviceDisplay.ROX_111 }
        override fun getTemplatesWithColor(): Boolean { return true }
        override fun getUseIntensityZones(): Boolean { return true }
        override fun isVdo(): Boolean { return false }

    },
    /**
     * Layout changes are off entirely, so isTemplateLayoutChangeable is false for every page, and
     * the special-page list is empty. It lists four appearance colours, with BLACK as the default.
     */
    ROX40 {
        override fun getAdvertisedName(): String { return "ROX4.0" }
        override fun getDeviceName(): String { return Link2Application.appContext!!.resources.getString(R.string.rox_40) }
        override fun getDeviceImageIdPostfix(): String { return "rox_40" }
        override fun getDeviceImageBackgroundId(): Int { return R.drawable.ic_rox_40_device_bg }
        override fun getSportprofileDefaultTemplates(): List<Template> { return ViewTemplateRox40().defaultTemplates }
        override fun getSportprofileTemplateView(): ViewTemplateBase { return ViewTemplateRox40() }
        override fun getFitProductId(): Short { return CTypeSigmaProduct.ROX_40.getValue() }
        override fun getSpecialTemplates(): List<CPageType> { return emptyList() }
        override fun getLink2Compatibel(): Boolean { return true }
        override fun getSportprofileDefaultsFunction(): () -> Sportprofile? { return { SportprofileDefaults.sportprofileROX40() } }
        override fun getTemplateLayoutChangeable(): Boolean { return false }
        override fun getTemplateLayoutTrackPageChangeable(): Boolean { return false }
        override fun getTemplateLayoutAutoLapPageChangeable(): Boolean { return false }
        override fun getTemplateLayoutLapPageChangeable(): Boolean { return false }
        override fun getTemplatePageTitleKey(): String { return "device_rox40_default_page_#_title" }
        override fun getTrainingStatusAlert(): String { return Link2Application.appContext!!.resources.getString(R.string.live_training_status_alert_rox40) }
        override fun getAutoOffTimeUnits(): Array<AutoOffTimeUnit> { return arrayOf(AutoOffTimeUnit.OFF, AutoOffTimeUnit.FIFTEEN_MINUTES) }
        override fun getBacklightTimeOptions(): Array<BacklightTime> { return emptyArray() }
        override fun getProductInfosUrl(): String { return Link2Application.appContext!!.resources.getString(R.string.settings_device_help_product_info_rox40) }
        override fun getDevicePairingDescriptionText(): String { return Link2Application.appContext!!.resources.getString(R.string.device_pairing_description_rox40) }
        override fun getFwUpdateHowToUrl(): String { return "" }
        override fun getChangelogsUrl(): String { return Link2Application.appContext!!.resources.getString(R.string.settings_device_changelogs_rox40) }
        override fun getGuidance(): ArrayList<DeviceGuide> { return DeviceGuidanceRox40.guidance() }
        override fun getAppearanceColors(): ArrayList<DeviceAppearanceColor> { return arrayListOf(DeviceAppearanceColor.BLACK, DeviceAppearanceColor.WHITE, DeviceAppearanceColor.ENDURANCE_BLACK, DeviceAppearanceColor.ENDURANCE_WHITE) }
        override fun getDeviceDisplay(): DeviceDisplay { return DeviceDisplay.ROX_40 }
        override fun getTemplatesWithColor(): Boolean { return false }
        override fun getUseIntensityZones(): Boolean { return false }
        override fun isVdo(): Boolean { return false }
    },
    /**
     * Shares ROX40's templates, sport profile defaults, title key, texts and links. It has its own
     * advertised name, product id and image postfix, and uses VDO_R5's background drawable and
     * display geometry.
     */
    ROX40SE {
        override fun getAdvertisedName(): String { return "ROX4.0SE" }
        override fun getDeviceName(): String { return Link2Application.appContext!!.resources.getString(R.string.rox_40_se) }
        override fun getDeviceImageIdPostfix(): String { return "rox_40se" }
        override fun getDeviceImageBackgroundId(): Int { return R.drawable.ic_vdo_r5_device_bg }
        override fun getSportprofileDefaultTemplates(): List<Template> { return ViewTemplateRox40().defaultTemplates }
        override fun getSportprofileTemplateView(): ViewTemplateBase { return ViewTemplateRox40() }
        override fun getFitProductId(): Short { return CTypeSigmaProduct.ROX_40_SE.getValue() }
        override fun getSpecialTemplates(): List<CPageType> { return emptyList() }
        override fun getLink2Compatibel(): Boolean { return true }
        override fun getSportprofileDefaultsFunction(): () -> Sportprofile? { return { SportprofileDefaults.sportprofileROX40() } }
        override fun getTemplateLayoutChangeable(): Boolean { return false }
        override fun getTemplateLayoutTrackPageChangeable(): Boolean { return false }
        override fun getTemplateLayoutAutoLapPageChangeable(): Boolean { return false }
        override fun getTemplateLayoutLapPageChangeable(): Boolean { return false }
        override fun getTemplatePageTitleKey(): String { return "device_rox40_default_page_#_title" }
        override fun getTrainingStatusAlert(): String { return Link2Application.appContext!!.resources.getString(R.string.live_training_status_alert_rox40) }
        override fun getAutoOffTimeUnits(): Array<AutoOffTimeUnit> { return arrayOf(AutoOffTimeUnit.OFF, AutoOffTimeUnit.FIFTEEN_MINUTES) }
        override fun getBacklightTimeOptions(): Array<BacklightTime> { return emptyArray() }
        override fun getProductInfosUrl(): String { return Link2Application.appContext!!.resources.getString(R.string.settings_device_help_product_info_rox40) }
        override fun getDevicePairingDescriptionText(): String { return Link2Application.appContext!!.resources.getString(R.string.device_pairing_description_rox40) }
        override fun getFwUpdateHowToUrl(): String { return "" }
        override fun getChangelogsUrl(): String { return Link2Application.appContext!!.resources.getString(R.string.settings_device_changelogs_rox40) }
        override fun getGuidance(): ArrayList<DeviceGuide> { return DeviceGuidanceRox40.guidance() }
        // BLACK is the only colour and therefore also the default, so a BLACK request resolves,
        // without a suffix, to the drawable named with rox_40se.
        override fun getAppearanceColors(): ArrayList<DeviceAppearanceColor> { return arrayListOf(DeviceAppearanceColor.BLACK) }
        override fun getDeviceDisplay(): DeviceDisplay { return DeviceDisplay.VDO_R5 }
        override fun getTemplatesWithColor(): Boolean { return false }
        override fun getUseIntensityZones(): Boolean { return false }
        override fun isVdo(): Boolean { return false }

    },
    /**
     * Same flags, options and colours as ROX40, with its own templates, defaults, texts, links and
     * display entry.
     */
    ROX20 {
        override fun getAdvertisedName(): String { return "ROX2.0" }
        override fun getDeviceName(): String { return Link2Application.appContext!!.resources.getString(R.string.rox_20) }
        override fun getDeviceImageIdPostfix(): String { return "rox_20" }
        override fun getDeviceImageBackgroundId(): Int { return R.drawable.ic_rox_20_device_bg }
        override fun getSportprofileDefaultTemplates(): List<Template> { return ViewTemplateRox20().defaultTemplates }
        override fun getSportprofileTemplateView(): ViewTemplateBase { return ViewTemplateRox20() }
        override fun getFitProductId(): Short { return CTypeSigmaProduct.ROX_20.getValue() }
        override fun getSpecialTemplates(): List<CPageType> { return emptyList() }
        override fun getLink2Compatibel(): Boolean { return true }
        override fun getSportprofileDefaultsFunction(): () -> Sportprofile? { return { SportprofileDefaults.sportprofileROX20() } }
        override fun getTemplateLayoutChangeable(): Boolean { return false }
        override fun getTemplateLayoutTrackPageChangeable(): Boolean { return false }
        override fun getTemplateLayoutAutoLapPageChangeable(): Boolean { return false }
        override fun getTemplateLayoutLapPageChangeable(): Boolean { return false }
        override fun getTemplatePageTitleKey(): String { return "device_rox20_default_page_#_title" }
        override fun getTrainingStatusAlert(): String { return Link2Application.appContext!!.resources.getString(R.string.live_training_status_alert_rox20) }
        override fun getAutoOffTimeUnits(): Array<AutoOffTimeUnit> { return arrayOf(AutoOffTimeUnit.OFF, AutoOffTimeUnit.FIFTEEN_MINUTES) }
        override fun getBacklightTimeOptions(): Array<BacklightTime> { return emptyArray() }
        override fun getProductInfosUrl(): String { return Link2Application.appContext!!.resources.getString(R.string.settings_device_help_product_info_rox20) }
        override fun getDevicePairingDescriptionText(): String { return Link2Application.appContext!!.resources.getString(R.string.device_pairing_description_rox20) }
        override fun getFwUpdateHowToUrl(): String { return "" }
        override fun getChangelogsUrl(): String { return Link2Application.appContext!!.resources.getString(R.string.settings_device_changelogs_rox20) }
        override fun getGuidance(): ArrayList<DeviceGuide> { return DeviceGuidanceRox20.guidance() }
        override fun getAppearanceColors(): ArrayList<DeviceAppearanceColor> { return arrayListOf(DeviceAppearanceColor.BLACK, DeviceAppearanceColor.WHITE, DeviceAppearanceColor.ENDURANCE_BLACK, DeviceAppearanceColor.ENDURANCE_WHITE) }
        override fun getDeviceDisplay(): DeviceDisplay { return DeviceDisplay.ROX_20 }
        override fun getTemplatesWithColor(): Boolean { return false }
        override fun getUseIntensityZones(): Boolean { return false }
        override fun isVdo(): Boolean { return false }
    },
    /**
     * isVdo is true. WHITE is its only colour and therefore its default, so a WHITE request to
     * DeviceImageIdUtil adds no suffix. It has neither a firmware how-to link nor a changelog
     * link.
     */
    VDO_R5 {
        override fun getAdvertisedName(): String { return "R5" }
        override fun getDeviceName(): String { return Link2Application.appContext!!.resources.getString(R.string.vdo_r5) }
        override fun getDeviceImageIdPostfix(): String { return "vdo_r5" }
        override fun getDeviceImageBackgroundId(): Int { return R.drawable.ic_vdo_r5_device_bg }
        override fun getSportprofileDefaultTemplates(): List<Template> { return ViewTemplateVdoR5().defaultTemplates }
        override fun getSportprofileTemplateView(): ViewTemplateBase { return ViewTemplateVdoR5() }
        override fun getFitProductId(): Short { return CTypeSigmaProduct.VDO_R5.getValue() }
        override fun getSpecialTemplates(): List<CPageType> { return emptyList() }
        override fun getLink2Compatibel(): Boolean { return true }
        override fun getSportprofileDefaultsFunction(): () -> Sportprofile? { return { SportprofileDefaults.sportprofileVDOR5() } }
        override fun getTemplateLayoutChangeable(): Boolean { return false }
        override fun getTemplateLayoutTrackPageChangeable(): Boolean { return false }
        override fun getTemplateLayoutAutoLapPageChangeable(): Boolean { return false }
        override fun getTemplateLayoutLapPageChangeable(): Boolean { return false }
        override fun getTemplatePageTitleKey(): String { return "device_vdo_r5_default_page_#_title" }
        override fun getTrainingStatusAlert(): String { return Link2Application.appContext!!.resources.getString(R.string.live_training_status_alert_vdo_r5) }
        override fun getAutoOffTimeUnits(): Array<AutoOffTimeUnit> { return arrayOf(AutoOffTimeUnit.OFF, AutoOffTimeUnit.FIFTEEN_MINUTES) }
        override fun getBacklightTimeOptions(): Array<BacklightTime> { return emptyArray() }
        override fun getProductInfosUrl(): String { return Link2Application.appContext!!.resources.getString(R.string.settings_device_help_product_info_vdo_r5) }
        override fun getDevicePairingDescriptionText(): String { return Link2Application.appContext!!.resources.getString(R.string.device_pairing_description_vdo_r5) }
        override fun getFwUpdateHowToUrl(): String { return "" }
        override fun getChangelogsUrl(): String { return "" }
        override fun getGuidance(): ArrayList<DeviceGuide> { return DeviceGuidanceVdoR5.guidance() }
        override fun getAppearanceColors(): ArrayList<DeviceAppearanceColor> { return arrayListOf(DeviceAppearanceColor.WHITE) }
        override fun getDeviceDisplay(): DeviceDisplay { return DeviceDisplay.VDO_R5 }
        override fun getTemplatesWithColor(): Boolean { return false }
        override fun getUseIntensityZones(): Boolean { return false }
        override fun isVdo(): Boolean { return true }
    },
    /**
     * Mirrors VDO_R5's flags, options and colour, with its own templates, defaults, texts and
     * display entry.
     */
    VDO_R4 {
        override fun getAdvertisedName(): String { return "R4" }
        override fun getDeviceName(): String { return Link2Application.appContext!!.resources.getString(R.string.vdo_r4) }
        override fun getDeviceImageIdPostfix(): String { return "vdo_r4" }
        override fun getDeviceImageBackgroundId(): Int { return R.drawable.ic_vdo_r4_device_bg }
        override fun getSportprofileDefaultTemplates(): List<Template> { return ViewTemplateVdoR4().defaultTemplates }
        override fun getSportprofileTemplateView(): ViewTemplateBase { return ViewTemplateVdoR4() }
        override fun getFitProductId(): Short { return CTypeSigmaProduct.VDO_R4.getValue() }
        override fun getSpecialTemplates(): List<CPageType> { return emptyList() }
        override fun getLink2Compatibel(): Boolean { return true }
        override fun getSportprofileDefaultsFunction(): () -> Sportprofile? { return { SportprofileDefaults.sportprofileVDOR4() } }
        override fun getTemplateLayoutChangeable(): Boolean { return false }
        override fun getTemplateLayoutTrackPageChangeable(): Boolean { return false }
        override fun getTemplateLayoutAutoLapPageChangeable(): Boolean { return false }
        override fun getTemplateLayoutLapPageChangeable(): Boolean { return false }
        override fun getTemplatePageTitleKey(): String { return "device_vdo_r4_default_page_#_title" }
        override fun getTrainingStatusAlert(): String { return Link2Application.appContext!!.resources.getString(R.string.live_training_status_alert_vdo_r4) }
        override fun getAutoOffTimeUnits(): Array<AutoOffTimeUnit> { return arrayOf(AutoOffTimeUnit.OFF, AutoOffTimeUnit.FIFTEEN_MINUTES) }
        override fun getBacklightTimeOptions(): Array<BacklightTime> { return emptyArray() }
        override fun getProductInfosUrl(): String { return Link2Application.appContext!!.resources.getString(R.string.settings_device_help_product_info_vdo_r4) }
        override fun getDevicePairingDescriptionText(): String { return Link2Application.appContext!!.resources.getString(R.string.device_pairing_description_vdo_r4) }
        override fun getFwUpdateHowToUrl(): String { return "" }
        override fun getChangelogsUrl(): String { return "" }
        override fun getGuidance(): ArrayList<DeviceGuide> { return DeviceGuidanceVdoR4.guidance() }
        override fun getAppearanceColors(): ArrayList<DeviceAppearanceColor> { return arrayListOf(DeviceAppearanceColor.WHITE) }
        override fun getDeviceDisplay(): DeviceDisplay { return DeviceDisplay.VDO_R4 }
        override fun getTemplatesWithColor(): Boolean { return false }
        override fun getUseIntensityZones(): Boolean { return false }
        override fun isVdo(): Boolean { return true }

    },
    /**
     * Layout changes are on and there are no special pages, so every page counts as changeable.
     * Being marked compatible, it appears in allLink2Devices, but link2Devices removes it by
     * product id. Its empty advertised name keeps it out of fromAdvertisedName.
     */
    RIDE_APP {
        override fun getAdvertisedName(): String { return "" }
        override fun getDeviceName(): String { return Link2Application.appContext!!.resources.getString(R.string.app_name) }
        // Drawable names for this model end in ride_app, the same postfix as DeviceImageIdUtil's
        // fallback ic_big_frontal_ride_app.
        override fun getDeviceImageIdPostfix(): String { return "ride_app" }
        override fun getDeviceImageBackgroundId(): Int { return R.drawable.ic_vbc_device_bg }
        override fun getSportprofileDefaultTemplates(): List<Template> { return ViewTemplateVBC().defaultTemplates }
        override fun getSportprofileTemplateView(): ViewTemplateBase { return ViewTemplateVBC() }
        override fun getFitProductId(): Short { return CTypeSigmaProduct.RIDE_APP.getValue() }
        override fun getSpecialTemplates(): List<CPageType> { return emptyList() }
        override fun getLink2Compatibel(): Boolean { return true }
        override fun getSportprofileDefaultsFunction(): () -> Sportprofile? { return { SportprofileDefaults.sportprofileVirtualBC() } }
        override fun getTemplateLayoutChangeable(): Boolean { return true }
        override fun getTemplateLayoutTrackPageChangeable(): Boolean { return false }
        override fun getTemplateLayoutAutoLapPageChangeable(): Boolean { return false }
        override fun getTemplateLayoutLapPageChangeable(): Boolean { return false }
        // Reuses ROX111's page title key.
        override fun getTemplatePageTitleKey(): String { return "device_rox111_default_page_#_title" }
        override fun getTrainingStatusAlert(): String { return "" }
        override fun getAutoOffTimeUnits(): Array<AutoOffTimeUnit> { return emptyArray() }
        override fun getBacklightTimeOptions(): Array<BacklightTime> { return emptyArray() }
        override fun getProductInfosUrl(): String { return Link2Application.appContext!!.resources.getString(R.string.settings_device_help_product_info_vbc) }
        override fun getDevicePairingDescriptionText(): String { return "" }
        override fun getFwUpdateHowToUrl(): String { return "" }
        override fun getChangelogsUrl(): String { return "" }
        override fun getGuidance(): ArrayList<DeviceGuide> { return arrayListOf() }
        override fun getAppearanceColors(): ArrayList<DeviceAppearanceColor> { return arrayListOf() }
        override fun getDeviceDisplay(): DeviceDisplay { return DeviceDisplay.RIDE_APP }
        override fun getTemplatesWithColor(): Boolean { return true }
        override fun getUseIntensityZones(): Boolean { return false }
        override fun isVdo(): Boolean { return false }

    },
    /**
     * Not compatible, so neither device list includes it. Its name is a literal rather than a
     * string resource, and its empty advertised name keeps it out of fromAdvertisedName.
     */
    EOX_APP {
        override fun getAdvertisedName(): String { return "" }
        override fun getDeviceName(): String { return "EOX" }
        // Reuses ROX121's postfix, so image lookups for this constant resolve to ROX121's
        // drawables.
        override fun getDeviceImageIdPostfix(): String { return "rox_121" }
        override fun getDeviceImageBackgroundId(): Int { return R.drawable.ic_rox_111_device_bg }
        override fun getSportprofileDefaultTemplates(): List<Template> { return emptyList() }
        // Only this constant returns null here, so code calling getSportprofileTemplateView on an
        // arbitrary type has to handle null.
        override fun getSportprofileTemplateView(): ViewTemplateBase? { return null }
        override fun getFitProductId(): Short { return CTypeSigmaProduct.EOX_APP.getValue() }
        override fun getSpecialTemplates(): List<CPageType> { return emptyList() }
        override fun getLink2Compatibel(): Boolean { return false }
        // The lambda itself is non-null but yields null when invoked.
        override fun getSportprofileDefaultsFunction(): () -> Sportprofile? { return { null } }
        override fun getTemplateLayoutChangeable(): Boolean { return false }
        override fun getTemplateLayoutTrackPageChangeable(): Boolean { return false }
        override fun getTemplateLayoutAutoLapPageChangeable(): Boolean { return false }
        override fun getTemplateLayoutLapPageChangeable(): Boolean { return false }
        override fun getTemplatePageTitleKey(): String { return "" }
        override fun getTrainingStatusAlert(): String { return "" }
        override fun getAutoOffTimeUnits(): Array<AutoOffTimeUnit> { return emptyArray() }
        override fun getBacklightTimeOptions(): Array<BacklightTime> { return emptyArray() }
        override fun getProductInfosUrl(): String { return "" }
        override fun getDevicePairingDescriptionText(): String { return "" }
        override fun getFwUpdateHowToUrl(): String { return "" }
        override fun getChangelogsUrl(): String { return "" }
        override fun getGuidance(): ArrayList<DeviceGuide> { return arrayListOf() }
        override fun getAppearanceColors(): ArrayList<DeviceAppearanceColor> { return arrayListOf() }
        // Borrows ROX_111's display geometry, as it borrows ROX111's background drawable.
        override fun getDeviceDisplay(): DeviceDisplay { return DeviceDisplay.ROX_111 }
        override fun getTemplatesWithColor(): Boolean { return false }
        override fun getUseIntensityZones(): Boolean { return false }
        override fun isVdo(): Boolean { return false }

    };

    // Komoot navigation help (DeviceKomootNavigationFragment): its text and video link, the same
    // for every device.
    val komootHelpHTMLDescription: String
        get() = Link2Application.appContext!!.resources.getString(R.string.settings_device_help_komoot_description)
    val komootVideoUrl: String
        get() = Link2Application.appContext!!.resources.getString(R.string.settings_device_help_komoot_video_url)

    // A sport profile keeps at least one training page.
    val minNumberOfTrainingPages: Int
        get() = 1

    companion object {
        /**
         * Linear search in declaration order. It returns the first constant whose id matches, or
         * null when none does.
         */
        fun fromFitProductId(fitProductId: Short): SigmaDeviceType? {
            return entries.find { it.getFitProductId() == fitProductId }
        }
        /**
         * Seven models: every compatible constant except RIDE_APP, in declaration order, rebuilt
         * on each access.
         */
        val link2Devices: List<SigmaDeviceType>
            get() = entries.filter { (it.getLink2Compatibel() && (it.getFitProductId() != CTypeSigmaProduct.RIDE_APP.value)) }
        /**
         * Eight models: those of link2Devices plus RIDE_APP.
         */
        val allLink2Devices: List<SigmaDeviceType>
            get() = entries.filter { it.getLink2Compatibel() }

        /**
         * Matches by prefix. For example, "ROX12.1 xyz" gives ROX121 and "R5 xyz" gives VDO_R5. A
         * name that matches no prefix, or an empty name, gives null.
         */
        fun fromAdvertisedName(advertisedName: String): SigmaDeviceType? {
            // Checked first: its name also starts with ROX40's advertised name
            if (advertisedName.startsWith(ROX40SE.getAdvertisedName())) {
                // For example, "ROX4.0SE" returns here, while "ROX4.0" alone fails this test and
                // is matched below to ROX40.
                return ROX40SE
            } else {
                // Empty advertised names must be filtered out, because every string starts with
                // the empty string. Without the filter, a name no model matches would fall through
                // to RIDE_APP instead of null.
                return entries.filter { it.getAdvertisedName().isNotEmpty() }.find { advertisedName.startsWith(it.getAdvertisedName()) }
            }
        }
    }
}
