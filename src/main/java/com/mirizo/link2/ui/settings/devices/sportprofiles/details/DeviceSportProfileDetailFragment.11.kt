package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import android.os.Bundle
import com.mirizo.link2.R
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.NumberPickerDialog
import com.mirizo.link2.ui.custom.RangePickerDialog
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.TemplatesAdapter

class DeviceSportProfileDetailFragment : BaseFragment(), TemplatesAdapter.OnClickListener {

    companion object {
        fun newInstance(
                sportprofileGUID: String,
                isOverlay: Boolean = false
        ): DeviceSportProfileDetailFragment {
            val fragment = DeviceSportProfileDetailFragment()
            val args = Bundle()
            // Arguments are stored under these plain string keys, so whatever reads them must use
            // the same names.
            args.putString("sportprofileGUID", sportprofileGUID)
            args.putBoolean("isOverlay", isOverlay)
            fragment.arguments = args
            return fragment
        }
    }

    interface ISportprofileDetailListener {
        fun onSportprofileDeleted()
    }

    private lateinit var listener: IFragmentListener
    internal lateinit var viewModel: DeviceSportProfileDetailViewModel
    private var sportprofile: Sportprofile? = null

    /**
     * Opens the picker for power zone identifierId (1..7); any other id shows nothing. Zone N
     * takes its bounds from powerZoneNStart and powerZone(N+1)Start. While sportprofile is null,
     * the fallbacks 110, 150, 180, 210, 240 and 300 W are used.
     */
    private fun onPowerZoneClicked(identifierId: Int) {
        when(identifierId){
            1 -> {
                val dialog = NumberPickerDialog()
                // Zone 1 has only an upper edge, so it picks one value, seeded from
                // powerZone2Start. That is the same number zone 2 uses as its lower limit.
                dialog.setCurrentValue(sportprofile?.powerZone2Start ?: 110)
                dialog.setMinValue(1)
                // Min and max rise by one per zone: 1..64994 for zone 1, 2..64996 for zone 3, up
                // to 6..64999 for zone 7. Keep this stepping when changing a zone's limits.
                dialog.setMaxValue(64994)
                dialog.setValueChangeListener{ picker, oldVal, newVal ->
                    viewModel.setPowerZone1(newVal)
                }
                dialog.setTitle("${getString(R.string.power_zone1_name)} (${getString(R.string.unit_watt)})")
                dialog.setMessage(getString(R.string.number_picker_choose_value))
                listener.showDialogFragment(dialog)
            }
            2 -> {
                val dialog = RangePickerDialog()
                dialog.setLowerLimit(sportprofile?.powerZone2Start ?: 110)
                dialog.setUpperLimit(sportprofile?.powerZone3Start ?: 150)
                dialog.setMinValue(1)
                dialog.setMaxValue(64995)
                dialog.setTitle("${getString(R.string.power_zone2_name)} (${getString(R.string.unit_watt)})")
                // Range dialogs report both edges in one callback, so the view model gets each
                // zone's lower and upper value together.
                dialog.setRangeCallback(object: RangePickerDialog.IRangePickerChanged{
                    override fun onRangeChanged(lowerValue: Int, upperValue: Int) {
                        viewModel.setPowerZone2(lowerValue, upperValue)
                    }
                })
                listener.showDialogFragment(dialog)
            }
            3 -> {
                val dialog = RangePickerDialog()
                dialog.setLowerLimit(sportprofile?.powerZone3Start ?: 150)
                dialog.setUpperLimit(sportprofile?.powerZone4Start ?: 180)
                dialog.setMinValue(2)
                dialog.setMaxValue(64996)
                dialog.setTitle("${getString(R.string.power_zone3_name)} (${getString(R.string.unit_watt)})")
                dialog.setRangeCallback(object: RangePickerDialog.IRangePickerChanged{
                    override fun onRangeChanged(lowerValue: Int, upperValue: Int) {
                        viewModel.setPowerZone3(lowerValue, upperValue)
                    }
                })
                listener.showDialogFragment(dialog)
            }
            4 -> {
                val dialog = RangePickerDialog()
                dialog.setLowerLimit(sportprofile?.powerZone4Start ?: 180)
                dialog.setUpperLimit(sportprofile?.powerZone5Start ?: 210)
                dialog.setMinValue(3)
                dialog.setMaxValue(64997)
                dialog.setTitle("${getString(R.string.power_zone4_name)} (${getString(R.string.unit_watt)})")
                dialog.setRangeCallback(object: RangePickerDialog.IRangePickerChanged{
                    override fun onRangeChanged(lowerValue: Int, upperValue: Int) {
                        viewModel.setPowerZone4(lowerValue, upperValue)
                    }
                })
                listener.showDialogFragment(dialog)
            }
            5 -> {
                val dialog = RangePickerDialog()
                dialog.setLowerLimit(sportprofile?.powerZone5Start ?: 210)
                dialog.setUpperLimit(sportprofile?.powerZone6Start ?: 240)
                dialog.setMinValue(4)
                dialog.setMaxValue(64998)
                dialog.setTitle("${getString(R.string.power_zone5_name)} (${getString(R.string.unit_watt)})")
                dialog.setRangeCallback(object: RangePickerDialog.IRangePickerChanged{
                    override fun onRangeChanged(lowerValue: Int, upperValue: Int) {
                        viewModel.setPowerZone5(lowerValue, upperValue)
                    }
                })
                listener.showDialogFragment(dialog)
            }
            6 -> {
                val dialog = RangePickerDialog()
                dialog.setLowerLimit(sportprofile?.powerZone6Start ?: 240)
                dialog.setUpperLimit(sportprofile?.powerZone7Start ?: 300)
                dialog.setMinValue(5)
                dialog.setMaxValue(64999)
                dialog.setTitle("${getString(R.string.power_zone6_name)} (${getString(R.string.unit_watt)})")
                dialog.setRangeCallback(object: RangePickerDialog.IRangePickerChanged{
                    override fun onRangeChanged(lowerValue: Int, upperValue: Int) {
                        viewModel.setPowerZone6(lowerValue, upperValue)
                    }
                })
                listener.showDialogFragment(dialog)
            }
            7 -> {
                val dialog = NumberPickerDialog()
                // Zone 7 is open-ended, so only its start is picked. Its max, 64999, is the same
                // as zone 6's.
                dialog.setCurrentValue(sportprofile?.powerZone7Start ?: 300)
                dialog.setMinValue(6)
                dialog.setMaxValue(64999)
                dialog.setValueChangeListener{ picker, oldVal, newVal ->
                    viewModel.setPowerZone7(newVal)
                }
                dialog.setTitle("${getString(R.string.power_zone7_name)} (${getString(R.string.unit_watt)})")
                dialog.setMessage(getString(R.string.number_picker_choose_value))
                listener.showDialogFragment(dialog)
            }
        }
    }

}
