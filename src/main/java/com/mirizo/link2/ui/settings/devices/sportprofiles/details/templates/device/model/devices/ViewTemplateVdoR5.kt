/*
 * Reuses the ViewTemplateRox40 configuration unchanged, adding no members of its own.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices

class ViewTemplateVdoR5 : ViewTemplateRox40()
