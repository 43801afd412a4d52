package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.util
