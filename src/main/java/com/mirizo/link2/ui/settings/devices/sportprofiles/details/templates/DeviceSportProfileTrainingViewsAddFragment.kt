/*
 * Shows a sport profile's hidden templates and lets the user activate one by tapping it. The
 * profile GUID comes from the fragment arguments and is used to get the view model, whose training
 * view is observed. Each emission either rebuilds the list from the hidden templates or, once none
 * are hidden, asks the host to pop the back stack. A tap sends the template id to the view model,
 * and its next emission refreshes the list.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.mirizo.link2.R
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.settings.devices.SettingsAdapterDelegateFactory
import com.mirizo.link2.ui.settings.devices.SettingsMenuModel
import com.mirizo.link2.ui.settings.devices.SingleLineItemModel

class DeviceSportProfileTrainingViewsAddFragment: BaseFragment() {


	private lateinit var adapter: ListDelegationAdapter<List<SettingsMenuModel>>
	private lateinit var viewModel: DeviceSportProfileTrainingViewsViewModel
	private lateinit var listener: IFragmentListener

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_device_sportprofile_trainingsview_add,container,false)
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)

		try{
			// The host activity must implement IFragmentListener; any other host fails here with a
			// ClassCastException.
			listener = context as IFragmentListener
		} catch (e: Exception) {
			throw ClassCastException(context.toString() + " must implement PrivacyPolicyFragmentListener")
		}
	}

	override fun getTitleResId(): Int? {
		return R.string.device_sportprofile_training_add_title
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		activity?.let {

			arguments?.let { arguments->
				val sportprofileGUID = arguments.getString("sportprofileGUID")!!
				// Scoped to the activity, so the factory's GUID only matters the first time this
				// view model class is created there.
				viewModel = ViewModelProviders.of(it, DeviceSportProfileTrainingViewsViewModelFactory(sportprofileGUID, it.application)).get(DeviceSportProfileTrainingViewsViewModel::class.java)
				// LiveData delivers only once the view lifecycle is started, so setupUI below has
				// created the adapter before updateItems runs.
				viewModel.trainingViewLiveData.observe(viewLifecycleOwner){ trainingView ->
					// only pop back stack if all templates are activated (no hidden templates)
					if(trainingView.hiddenTemplates.isEmpty()){
						listener.popBackStack()
					} else{
						updateItems(trainingView.hiddenTemplates)
					}
				}
			}
		}

		setupUI()
	}

	private fun setupUI() {

		adapter = ListDelegationAdapter(
			SettingsAdapterDelegateFactory.singleLineItemAdapterDelegate(::onItemClicked),
			SettingsAdapterDelegateFactory.textItemAdapterDelegate()
		)

		val recyclerView = requireView().findViewById<RecyclerView>(R.id.trainingsAddRecycler)
		recyclerView.adapter = adapter
	}

	private fun onItemClicked(item: SingleLineItemModel) {
		viewModel.activateTemplate(item.identifier)
	}

	internal fun updateItems(hiddenTemplates:List<Template>){

		val itemsAdd =  mutableListOf<SettingsMenuModel>()

		for (template in hiddenTemplates){
			// The template id becomes the item identifier that onItemClicked passes to
			// activateTemplate.
			itemsAdd.add(SingleLineItemModel(template.pageName, template.id))
		}

		adapter.items = itemsAdd
		// The whole list is replaced, so every row is redrawn.
		adapter.notifyDataSetChanged()
	}

	companion object {
		const val TAG = "TrainingViewsAddFragment"

		fun newInstance(sportprofileGUID:String) : DeviceSportProfileTrainingViewsAddFragment {
			val viewModel = DeviceSportProfileTrainingViewsAddFragment()
			val bundle = Bundle()
			bundle.putString("sportprofileGUID", sportprofileGUID)
			viewModel.arguments = bundle
			return viewModel
		}
	}

}
