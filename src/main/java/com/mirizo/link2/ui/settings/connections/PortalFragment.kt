package com.mirizo.link2.ui.settings.connections

import com.mirizo.link2.ui.base.BaseFragment

/**
 * Base of the screens of one connected portal (SIGMA cloud, komoot, Strava, TrainingPeaks,
 * Samsung Health, Health Connect), shown by ConnectionsActivity.
 */
abstract class PortalFragment : BaseFragment()
