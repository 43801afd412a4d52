/*
 * Shows one radio group listing the name resources of the functions in the view model's current
 * category and marks the template item's current function if it is among them. The view model is
 * taken from the activity, so other screens of the same activity share its category, content and
 * template item. A check change goes to functionSelected, and the view model's
 * didSelectItemListener then pops the back stack. setupUI must run before updateUI, because
 * updateUI fills the lateinit adapter.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details.functions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.mirizo.link2.R
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.settings.devices.RadioGroupItemModel
import com.mirizo.link2.ui.settings.devices.SettingsAdapterDelegateFactory
import com.mirizo.link2.ui.settings.devices.SettingsMenuModel
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details.DeviceSportProfileTraningViewsConfigurePageViewModel

class DeviceSportProfileTrainingViewsConfigureFunctionFragment: BaseFragment() {
    private var listener: IFragmentListener? = null

    private lateinit var viewModel: DeviceSportProfileTraningViewsConfigurePageViewModel

    private lateinit var adapter: ListDelegationAdapter<List<SettingsMenuModel>>

    override fun getTitleResId(): Int? {
        return R.string.device_sportprofile_training_value_title
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_device_sportprofile_trainingsview_value, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement IFragmentListener fails here at attach time with a
        // ClassCastException.
        try {
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement PrivacyPolicyFragmentListener")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the fragment is detached, this returns before setup, so the lateinit adapter and
        // viewModel stay unset.
        val activity = activity ?: return

        setupUI()

        // Scoping to the activity returns the same instance the earlier screens filled in, rather
        // than a fresh one.
        viewModel = ViewModelProviders.of(activity).get(DeviceSportProfileTraningViewsConfigurePageViewModel::class.java)

        updateUI()

        // Inclusive popping removes the back stack entry with this name and every entry above it,
        // so this screen and the category screen close together.
        viewModel.didSelectItemListener = {
            activity.supportFragmentManager.popBackStack("DeviceSportProfileTrainingViewsConfigureCategoryFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    fun setupUI() {
        adapter = ListDelegationAdapter(
            SettingsAdapterDelegateFactory.radioGroupItemAdapterDelegate(),
        )
        // requireView succeeds here because onActivityCreated runs after onCreateView has returned
        // the inflated layout.
        requireView().findViewById<RecyclerView>(R.id.selectValueRecycler).adapter = adapter
    }

    fun updateUI() {

        val itemList = mutableListOf<SettingsMenuModel>()
        val titles = mutableListOf<Int>()

        // A category with no entry in content leaves titles empty, so the radio group has no
        // options.
        viewModel.content[viewModel.category]?.forEach {
            titles.add(it.nameRes)
        }

        itemList.add(RadioGroupItemModel(
            titles = titles.toList(),
            selected = getCurrentItemTitleRes(titles),
            onCheckChanged = {
                viewModel.functionSelected(it)
            }
        ))

        adapter.setItems(itemList)
        adapter.notifyDataSetChanged()
    }

    /**
     * For example, titles [A, B] with a current nameRes of C returns null, so no option is marked.
     */
    private fun getCurrentItemTitleRes(functionNames: List<Int>): Int? {
        val currentTitle = viewModel.getTemplateItemToWorkWith().nameRes
        if(functionNames.contains(currentTitle)) {
            return currentTitle
        }
        return null
    }

    companion object {
        const val TAG = "DeviceSportProfileTrainingViewsConfigureFunctionFragment"

        fun newInstance(): DeviceSportProfileTrainingViewsConfigureFunctionFragment {
            return DeviceSportProfileTrainingViewsConfigureFunctionFragment()
        }
    }
}
