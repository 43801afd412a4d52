/*
 * Shows a sport profile's device page templates in two lists: templates whose page type is
 * TRAINING, and all the others. The fragment reads the profile GUID from its arguments and gets a
 * view model keyed by that GUID. It observes the view model's LiveData, and each emission is split
 * into the two adapters, with empty sections hidden. Tapping a template opens its page
 * configuration, and the floating button opens the edit screen. The observer is registered before
 * setupUI runs, but LiveData only delivers once the view lifecycle is started, so the adapters
 * exist by the first updateUI call.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmin.fit.CPageType
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mirizo.link2.R
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.live.training.LiveTrainingFragment
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details.DeviceSportProfileTrainingViewsConfigurePageActivity
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details.DeviceSportProfileTraningViewsConfigurePageFragment
import java.io.Serializable

class DeviceSportProfileTrainingViewsFragment : BaseFragment(), DeviceSportProfileTrainingViewsAdapter.OnClickListener {

    /**
     * Set in onAttach from the host activity and used by the edit button to push the edit
     * fragment.
     */
    private lateinit var listener: IFragmentListener

    private lateinit var viewModel: DeviceSportProfileTrainingViewsViewModel
    /**
     * Adapter for the TRAINING section. It starts empty in setupUI, and updateUI replaces its list
     * on each emission.
     */
    private lateinit var adapterCustomPages : DeviceSportProfileTrainingViewsAdapter
    /**
     * Adapter for every non-TRAINING page type, filled the same way as the custom pages adapter.
     */
    private lateinit var adapterAdditionalPages : DeviceSportProfileTrainingViewsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_device_sportprofile_trainingsview, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement IFragmentListener. Any other host makes attaching fail
        // with a ClassCastException.
        listener = try {
            context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement PrivacyPolicyFragmentListener")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.let {
            arguments?.let { args ->
                val sportprofileGUID = args.getString("sportprofileGUID")!!
                // The factory passes the GUID into the view model, so the view model loads data
                // for this profile only.
                val factory =
                    DeviceSportProfileTrainingViewsViewModelFactory(sportprofileGUID, it.application)
                // The view model is scoped to the activity, not the fragment. The factory is only
                // used when no instance exists yet, so a later call in the same activity gets the
                // existing view model.
                viewModel = ViewModelProviders.of(it, factory).get(DeviceSportProfileTrainingViewsViewModel::class.java)
                viewModel.trainingViewLiveData.observe(viewLifecycleOwner) {
                    // Each emission rebuilds both sections from the full template list.
                    updateUI(it.templates as ArrayList<Template>)
                }
            }
        }

        setupUI()
    }

    override fun getTitleResId(): Int? {
        return R.string.device_sportprofile_training_title
    }

    // MARK: - UI
    private fun setupUI() {
        // Both headers reuse a layout with a shared label id, so the section title is set on each
        // include separately.
        requireView().findViewById<View>(R.id.headerCustomPages).findViewById<TextView>(R.id.label).text = getString(R.string.device_sportprofile_training_custom_pages)
        requireView().findViewById<View>(R.id.headerAdditionalPages).findViewById<TextView>(R.id.label).text = getString(R.string.device_sportprofile_training_additional_pages)

        adapterCustomPages = DeviceSportProfileTrainingViewsAdapter(requireContext(), arrayListOf(), this)
        adapterAdditionalPages = DeviceSportProfileTrainingViewsAdapter(requireContext(), arrayListOf(), this)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewCustomPages).apply {
            adapter = adapterCustomPages
            // The layout managers take the fragment's context, which is non-null here because
            // setupUI runs while the view exists.
            layoutManager = LinearLayoutManager(this@DeviceSportProfileTrainingViewsFragment.context)
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerViewAdditionalPages).apply {
            adapter = adapterAdditionalPages
            layoutManager = LinearLayoutManager(this@DeviceSportProfileTrainingViewsFragment.context)
        }

        // Wired here rather than in onCreateView because it needs requireView().
        setAddButtonClickListener()
    }

    fun updateUI(templates: ArrayList<Template>) {
        // Example: templates [TRAINING, TRAINING, MAP] give two custom pages and one additional
        // page.
        val customPages = templates.filter { it.pageType == CPageType.TRAINING }
        val additionalPages = templates.filter { it.pageType != CPageType.TRAINING }

        // An empty section hides both its header and its list, and the adapter keeps its previous
        // contents.
        if (customPages.isEmpty()) {
            requireView().findViewById<View>(R.id.headerCustomPages).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerViewCustomPages).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.headerCustomPages).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerViewCustomPages).visibility = View.VISIBLE

            // The adapter's list is replaced outright and then fully redrawn, so no item-level
            // animations run.
            adapterCustomPages.templates = customPages as ArrayList<Template>
            adapterCustomPages.notifyDataSetChanged()
        }

        if (additionalPages.isEmpty()) {
            requireView().findViewById<View>(R.id.headerAdditionalPages).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerViewAdditionalPages).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.headerAdditionalPages).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerViewAdditionalPages).visibility = View.VISIBLE

            adapterAdditionalPages.templates = additionalPages as ArrayList<Template>
            adapterAdditionalPages.notifyDataSetChanged()
        }

        // The divider separates the two sections, so it shows only when both are visible.
        if(customPages.isNotEmpty() && additionalPages.isNotEmpty()) {
            requireView().findViewById<View>(R.id.groupDivider).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.groupDivider).visibility = View.GONE
        }
    }

    // MARK: - OnClickListener

    override fun onTemplateClicked(template: Template) {
        // During a live training the page configuration is shown as a fragment, otherwise in its own activity
        if(activity?.supportFragmentManager?.fragments?.any { it is LiveTrainingFragment } == true) {
            (activity as? FragmentListenerActivity)?.let {
                (it as IFragmentListener).showFragment(
                    DeviceSportProfileTraningViewsConfigurePageFragment.newInstance(viewModel.trainingViewLiveData.value!!.sigmaDeviceType.fitProductId, template.id, viewModel.sportprofileGUID),
                    FragmentModus.ADD,
                    true,
                    "DeviceSportProfileTraningViewsConfigurePageFragment"
                )
            }
        }
        else {
            // Outside a live training, the configuration opens in its own activity. It receives
            // the GUID, the template id and the device's FIT product id as extras.
            val intent = DeviceSportProfileTrainingViewsConfigurePageActivity.newIntent(requireContext())
            intent.putExtra("sportprofileGUID", viewModel.sportprofileGUID)
            intent.putExtra("templateId", template.id)
            // The product id is null if the LiveData has not emitted yet. The Serializable cast
            // selects that putExtra overload.
            intent.putExtra("deviceDeviceId", viewModel.trainingViewLiveData.value?.sigmaDeviceType?.fitProductId as Serializable?)
            startActivityWithSlideTransitionToLeft(intent)
        }
    }

    // MARK: - Private functions

    private fun setAddButtonClickListener() {
        // The edit fragment takes the same GUID from the arguments and slides in from the right.
        requireView().findViewById<FloatingActionButton>(R.id.trainingEditButton).setOnSingleClickListener {
            listener.showFragment(
                DeviceSportProfileTrainingViewsEditFragment.newInstance(requireArguments().getString("sportprofileGUID")!!),
                FragmentModus.ADD,
                true,
                "TrainingViewsEditFragment",
                SlideRightToLeftAnimationModel
            )
        }
    }

    companion object {
        /**
         * Identifier for this fragment, for callers that need to name it.
         */
        const val TAG = "DeviceSportProfileTrainingViewsFragment"

        /**
         * The only supported way to create this fragment. onActivityCreated and the edit button
         * both read "sportprofileGUID" with !!, so the argument must be present.
         */
        fun newInstance(sportprofileGUID: String): DeviceSportProfileTrainingViewsFragment {
            return DeviceSportProfileTrainingViewsFragment().also {
                it.arguments = Bundle().also {  bundle ->
                    bundle.putString("sportprofileGUID", sportprofileGUID)
                }
            }
        }
    }
}
