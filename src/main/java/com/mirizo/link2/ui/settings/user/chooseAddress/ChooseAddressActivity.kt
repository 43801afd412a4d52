/*
 * Hosts the address choosing screen. newIntent puts an AddressTargetType into the launch intent,
 * and onCreate reads it back to add a ChooseAddressFragment for that target. The target extra is
 * required, so the activity should be started through newIntent. On each touch the container is
 * looked up again so that the fragment can clear its search focus.
 */
package com.mirizo.link2.ui.settings.user.chooseAddress

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ActivityChooseAddressBinding
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import com.mirizo.link2.ui.custom.FragmentModus

class ChooseAddressActivity : FragmentListenerActivity() {

    private lateinit var binding: ActivityChooseAddressBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        binding = ActivityChooseAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // After a recreation the fragment manager restores the fragment on its own, so adding it
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            showChooseAddressFragment()
        }
        openActivityWithSlideTransitionToUp()
    }


    private fun showChooseAddressFragment() {
        // API 33 and up use the typed lookup and older versions use a cast. In both cases the
        // trailing !! throws if the extra is absent or is not an AddressTargetType.
        val target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(CHOOSE_ADDRESS_TARGET, AddressTargetType::class.java)
        } else {
            intent.getSerializableExtra(CHOOSE_ADDRESS_TARGET) as? AddressTargetType
        }!!
        val navigationFragment = ChooseAddressFragment.newInstance(target)
        showFragment(navigationFragment, FragmentModus.ADD, addToBackStack = true, tag= "ChooseAddressFragment")
    }


    companion object {
        const val TAG = "ChooseAddressActivity"
        const val CHOOSE_ADDRESS_TARGET = "ChooseAddressTarget"

        fun newIntent(context: Context, target: AddressTargetType): Intent {
            val intent = Intent(context, ChooseAddressActivity::class.java)
            intent.putExtra(CHOOSE_ADDRESS_TARGET, target)
            return intent
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val fragment =
            supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? ChooseAddressFragment
        // This runs before normal dispatch on every ACTION_DOWN anywhere in the window, and the
        // event is then passed on unchanged.
        if (fragment != null) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                fragment.hideSearchViewFocus()
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
