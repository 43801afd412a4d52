package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.mirizo.core.unit.LengthUnit
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentDeviceSportprofileDetailBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.TemplatesAdapter
import com.mirizo.link2.utils.extensions.zipLiveData

// Detail screen for a single sport profile; observes the view model and
// notifies the host activity when the shown profile gets deleted.
class DeviceSportProfileDetailFragment : BaseFragment(), TemplatesAdapter.OnClickListener {
    private var binding: FragmentDeviceSportprofileDetailBinding? = null
    private var listener: IFragmentListener? = null
    private lateinit var sportprofileListener: ISportprofileDetailListener
    private var settings : Settings? = null
    private var sportprofile : Sportprofile? = null

    private var recalculatePowerZonesDialog: AlertDialog? = null

    lateinit var viewModel: DeviceSportProfileDetailViewModel

    interface ISportprofileDetailListener {
        fun onSportprofileDeleted()
    }
    
    override fun getTitleResId(): Int? {
        return R.string.device_sportprofile_detail_title
    }

    private fun getDistanceUnit() : Int {
        // Anything other than KILOMETER, including settings not yet loaded, gives miles.
        return if (settings?.distanceUnit == LengthUnit.KILOMETER) {
            R.string.unit_km
        } else {
            R.string.unit_mile
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDeviceSportprofileDetailBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Either failed cast is rethrown as one ClassCastException naming both required
        // interfaces.
        try {
            listener = context as IFragmentListener
            sportprofileListener = context as ISportprofileDetailListener
        } catch (e: Exception) {
            throw ClassCastException(context.toString() + " must implement IFragmentListener and ISportprofileDetailListener")
        }
    }

    override fun onDestroyView() {
        viewModel.clear()
        // Dismissed and dropped with the view so no dialog outlives the view it was shown for.
        recalculatePowerZonesDialog?.dismiss()
        recalculatePowerZonesDialog = null
        super.onDestroyView()
        // Cleared after super so the destroyed view hierarchy is not kept reachable.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated; the bottom inset is instead applied below as scroll
        // view padding.
        consumeBottomInset = false
        super.onViewCreated(view, savedInstanceState)

        // Apply window insets to scroll view to prevent overlapping with system UI
        binding?.scrollView?.let { scrollView ->
            ViewCompat.setOnApplyWindowInsetsListener(scrollView) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
                // Only the bottom padding follows the insets; left, top and right keep their
                // layout values.
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.bottom)
                // Consumed here so child views do not apply the same insets again.
                WindowInsetsCompat.CONSUMED
            }
        }

        setupUI()

        // hide view
        view.visibility = View.GONE


        arguments?.let {
            val guid = it.getString("sportprofileGUID")

            // Scoped to the activity, so an existing view model is reused across fragment
            // recreation and the factory (with this guid) only runs when none exists yet; a
            // missing guid argument throws.
            viewModel =  ViewModelProvider(requireActivity() as ViewModelStoreOwner, DeviceSportProfileDetailViewModelFactory(guid!!, requireActivity().application)).get(
                DeviceSportProfileDetailViewModel::class.java)

            // Absent key reads as false, leaving the toolbar unwired.
            val isOverlay = it.getBoolean("isOverlay")
            if (isOverlay) {
                val toolbar = binding?.toolbar?.root
                // In overlay mode, navigating up finishes the whole activity.
                toolbar?.setNavigationOnClickListener { requireActivity().finish() }
                val activity = this.activity as? AppCompatActivity
                activity?.let { 
                    it.setSupportActionBar(toolbar)
                    it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                }
            }
        }

        // get observable when loading is done
        zipLiveData(viewModel.settings, viewModel.sportprofile).observe(viewLifecycleOwner) { p : Pair<Settings, Sportprofile>? ->
            settings = p!!.first
            sportprofile = p.second

            arguments?.let {
                val guid = it.getString("sportprofileGUID")

                sportprofile?.let { s ->
                    if (s.guid == guid && s.isDeleted) {
                        // Fires on every emission where the loaded profile matches the argument
                        // guid and is flagged deleted, not just the first.
                        sportprofileListener.onSportprofileDeleted()
                    }
                }
            }
        }

        viewModel.templatesLiveData.observe(viewLifecycleOwner) { templates ->
            updateUI()
            updateTemplateUI(ArrayList(templates))
        }
    }
}
