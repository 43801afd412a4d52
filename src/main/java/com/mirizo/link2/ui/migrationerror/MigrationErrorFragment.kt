/*
 * Shows the message of the migration error stored on the application object, through a view
 * binding that exists only between onCreateView and onDestroyView.
 */
package com.mirizo.link2.ui.migrationerror

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentMigrationErrorBinding
import com.mirizo.link2.ui.base.BaseFragment

class MigrationErrorFragment: BaseFragment() {
    companion object {
        const val TAG = "MigrationErrorFragment"

        fun newInstance(): MigrationErrorFragment {
            return MigrationErrorFragment()
        }
    }

    private var binding: FragmentMigrationErrorBinding? =null

    override fun getTitleResId(): Int {
        return R.string.migration_error
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMigrationErrorBinding.inflate(inflater, container, false)
        return  binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy, which the fragment instance can
        // outlive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val app = requireActivity().application as Link2Application
        // The non-null assertion requires the application to have recorded migrationError before
        // this screen opens; a null value throws here.
        val exception = app.migrationError!!
        updateUI(exception)
    }

    private fun updateUI(exception: Exception) {
        // A null message leaves the text view empty.
        binding?.migrationError?.text = exception.message
    }


}
