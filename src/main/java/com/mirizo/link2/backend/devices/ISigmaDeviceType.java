/*
 * Contract for one device model's fixed properties, with no behaviour of its own: FIT product id,
 * default sport profile and templates, help and changelog links, pairing texts, display, colours,
 * template layout flags and the backlight and auto-off choices. Each method is a plain getter the
 * implementing model answers.
 */
package com.mirizo.link2.backend.devices;

import com.garmin.fit.CPageType;
import com.mirizo.core.type.AutoOffTimeUnit;
import com.mirizo.core.type.BacklightTime;
import com.mirizo.link2.backend.DeviceAppearanceColor;
import com.mirizo.link2.db.entity.Sportprofile;
import com.mirizo.link2.db.entity.Template;
import com.mirizo.link2.ui.settings.devices.guides.DeviceGuide;
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices.ViewTemplateBase;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

public interface ISigmaDeviceType {
    short getFitProductId();
    List<Template> getSportprofileDefaultTemplates();
    String getDeviceName();
    /**
     * Gives a no-argument Kotlin function rather than a Sportprofile; callers invoke it to obtain
     * the model's default profile.
     */
    Function0<Sportprofile> getSportprofileDefaultsFunction();
    ViewTemplateBase getSportprofileTemplateView();
    String getChangelogsUrl();
    String getProductInfosUrl();
    String getFwUpdateHowToUrl();
    String getTemplatePageTitleKey();
    ArrayList<DeviceGuide> getGuidance();
    String getDevicePairingDescriptionText();
    String getAdvertisedName();
    DeviceDisplay getDeviceDisplay();
    ArrayList<DeviceAppearanceColor> getAppearanceColors();
    int getDeviceImageBackgroundId();
    String getDeviceImageIdPostfix();
    boolean getLink2Compatibel();
    String getTrainingStatusAlert();
    boolean isVdo();
    List<CPageType> getSpecialTemplates();
    /**
     * This and the next three flags are separate: general, track, lap and auto-lap page layouts
     * are each allowed to change independently.
     */
    boolean getTemplateLayoutChangeable();
    boolean getTemplateLayoutTrackPageChangeable();
    boolean getTemplateLayoutLapPageChangeable();
    boolean getTemplateLayoutAutoLapPageChangeable();
    boolean getUseIntensityZones();
    /**
     * Arrays list the choices the model offers, so the settings screens show only these.
     */
    BacklightTime[] getBacklightTimeOptions();
    AutoOffTimeUnit[] getAutoOffTimeUnits();
    boolean getTemplatesWithColor();

}
