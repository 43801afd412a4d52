/*
 * Holds the row shown for an empty workouts list, with no binding.
 */
package com.mirizo.link2.ui.settings.devices.workouts.viewHolder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class WorkoutsEmptyViewHolder (view: View) : RecyclerView.ViewHolder(view)
