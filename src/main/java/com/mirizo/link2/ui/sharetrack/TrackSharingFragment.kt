/*
 * Shares one track in two stages. After the view is created, it enqueues a network-constrained
 * STFWorker job for the track id and observes that job's WorkInfo. When the job finishes, the
 * observer reads the output file path and track GUID. On an IO coroutine it then logs an analytics
 * event, builds a JSON of the user's unit settings and passes file, GUID and units to
 * SigmaSharingTask. Outcomes return through shareResultListener, which forwards them to the host
 * activity as SharingFragmentListener.onFinished.
 */
package com.mirizo.link2.ui.sharetrack

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.google.firebase.analytics.FirebaseAnalytics
import com.mirizo.android.auth.ISharingStatusListener
import com.mirizo.android.auth.SharingError
import com.mirizo.android.auth.SigmaSharingTask
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.sharing.worker.STFWorker
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Settings

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * A simple [Fragment]-subclass.
 */
open class TrackSharingFragment : Fragment() {

    /**
     * The URL is non-null only when sharing completed with a URL; errors and id-based completions
     * pass null.
     */
    interface SharingFragmentListener {
        fun onFinished(url: String? = null)
    }

    /**
     * Assigned in onViewCreated and read later on the background coroutine.
     */
    internal lateinit var dataRepository: DataRepository
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private var trackId: Long = 0
    private lateinit var workManager: WorkManager
    private var workRequest: OneTimeWorkRequest? = null
    /**
     * Kept so the forever-observer can be detached in stopWorker or onDestroyView.
     */
    private var workInfoLiveData: LiveData<WorkInfo>? = null

    /**
     * Assigned in onAttach from the host context, so it is available before any sharing callback
     * can run.
     */
    internal lateinit var listener: SharingFragmentListener

    internal val shareResultListener: ISharingStatusListener = object : ISharingStatusListener {
        override fun onSharingComplete(id: Long) {
            listener.onFinished()
        }

        override fun onSharingComplete(url: String) {
            listener.onFinished(url)
        }

        override fun onSharingError(msg: String, sharingError: SharingError) {
            // When the fragment is detached, the error is only logged and onFinished is not
            // called.
            if (context == null) {
                Log.e(TAG, "context is null")
                return
            }
            Toast.makeText(
                activity,
                requireContext().getString(R.string.sharing_error) + "\n" + msg,
                Toast.LENGTH_LONG
            ).show()
            listener.onFinished()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as SharingFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ShareToKomootFragmentListener")
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sharingArguments: Bundle? = this.arguments

        if (sharingArguments != null) {
            // Reads the id that newInstance stored; a missing key yields 0.
            trackId = sharingArguments.getLong(ARGUMENT_TRACK_ID)
        }
    }

    public override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_track_sharing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        dataRepository = DataRepository.getInstance(
            requireContext()
        )

        workManager = WorkManager.getInstance(requireContext())

        // Runs on every view creation, so a recreated view starts the job again, replacing the
        // earlier one under the same unique name.
        startSTFWork()
    }

    override fun onDestroyView() {
        // observeForever has no lifecycle owner, so the observer must be removed by hand or it
        // would outlive the view.
        workInfoLiveData?.removeObserver(onSTFFileCreated)
        super.onDestroyView()
    }

    private fun startSTFWork() {
        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // The worker reads the id under the key "trackID".
        val inputData: Data = Data.Builder()
            .putLong("trackID", trackId)
            .build()

        workRequest = OneTimeWorkRequest.Builder(STFWorker::class.java)
            .setConstraints(constraints)
            .setInputData(inputData)
            .build()
        workInfoLiveData = workManager.getWorkInfoByIdLiveData(workRequest!!.id)
        workInfoLiveData?.observeForever(onSTFFileCreated)
        Log.d("SharingManager", "WorkInfo-Observer added")
        // REPLACE cancels any pending or running job named "SHW", so only the latest request runs.
        workManager.enqueueUniqueWork("SHW", ExistingWorkPolicy.REPLACE, workRequest!!)
    }

    private fun stopWorker() {
        // Does nothing if no request was ever built.
        if (workRequest != null) {
            workInfoLiveData?.removeObserver(onSTFFileCreated)
            Log.d("SharingManager", "WorkInfo-Observer removed")
            workManager.cancelUniqueWork("SHW")
        }
    }

    /**
     * Ignores non-terminal states. A finished job without a file path, such as a failed or
     * cancelled one with empty output, is reported as an unknown error.
     */
    private val onSTFFileCreated: Observer<WorkInfo?> = Observer { workInfo: WorkInfo? ->
        if (workInfo != null && workInfo.state.isFinished) {
            val filePath: String? = workInfo.outputData.getString("filePath")

            // Detaches the observer first so no later WorkInfo update re-enters this block.
            stopWorker()

            if (filePath.isNullOrEmpty()) {
                shareResultListener.onSharingError("", SharingError.UNKNOWN)
                return@Observer
            }

            val stfFile: File = File(filePath)

            val trackGUID: String? = workInfo.outputData.getString("trackGUID")

            // With no GUID, the observer returns without calling the listener, so the host
            // activity stays open.
            if (trackGUID == null) {
                return@Observer
            }

            // Resolved on the main thread before launching, because requireContext throws once the
            // fragment is detached.
            val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
            CoroutineScope(
                Dispatchers.IO
            ).launch {
                val bundle = Bundle()
                bundle.putString("sharing_oauth", "SIGMASTATISTICS")
                bundle.putString("sharing_type", "track")
                firebaseAnalytics.logEvent("sharing", bundle)
                // This is a blocking load, which is why the block runs on Dispatchers.IO; the !!
                // throws if no settings row exists.
                val settings: Settings = (dataRepository.loadSettingsSync())!!
                val units: JSONObject = JSONObject()
                units.put("temperature", settings.temperatureUnit.matchCode)
                units.put("altitude", settings.altitudeUnit.matchCode)
                units.put("speed", settings.speedUnit.matchCode)
                units.put("date", settings.dateFormat.matchCode)
                units.put("weight", settings.weightUnit.matchCode)
                units.put("distance", settings.distanceUnit.matchCode)
                // A clock code of "24" maps to "eu" and any other code maps to "us"; for example,
                // "12" gives "us".
                units.put("time", if ("24" == settings.clockMode.matchCode) "eu" else "us")

                // The application context is used because the fragment may be detached by the time
                // the coroutine runs.
                val appContext: Context? = Link2Application.appContext
                // If it is null, nothing is shared and the listener is never called.
                if (appContext != null) {
                    val appName: String = appContext.getString(R.string.app_name)
                    SigmaSharingTask(appName).shareToSigmaStatistics(
                        shareResultListener, stfFile, trackGUID, units
                    )
                }
            }
        }
    }

    companion object {
        const val ARGUMENT_TRACK_ID: String = "trackID"
        const val TAG: String = "SharingFragment"

        /**
         * The id travels in the arguments bundle, which the framework restores on recreation and
         * onCreate reads back.
         */
        fun newInstance(trackId: Long): TrackSharingFragment {
            val fragment: TrackSharingFragment = TrackSharingFragment()
            val sharingArguments: Bundle = Bundle()
            sharingArguments.putLong(ARGUMENT_TRACK_ID, trackId)
            fragment.arguments = sharingArguments
            return fragment
        }
    }
}
