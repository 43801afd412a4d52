package com.mirizo.link2.ui.routing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.chip.Chip
import com.google.firebase.analytics.FirebaseAnalytics
import com.mapbox.geojson.Point
import com.mirizo.core.type.Language
import com.mirizo.link2.R
import com.mirizo.link2.backend.routing.RoutingCallback
import com.mirizo.link2.backend.search.SearchItem
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.ChipPrimaryBinding
import com.mirizo.link2.databinding.ChipSecondaryBinding
import com.mirizo.link2.databinding.FragmentRoutingBinding
import com.mirizo.link2.ui.custom.DragDropAndSwipeToDeleteCallback
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointViewHolderCollapsed
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointViewHolderSearch

class RoutingFragment : BaseRoutingFragment(), RoutingCallback, DragDropAndSwipeToDeleteCallback.ActionCompletionContract,
    RoutingMultiPointViewHolderSearch.RoutingMultiPointSearchListener,
    RoutingMultiPointViewHolderCollapsed.RoutingMultiPointCollapsedListener {

    private var binding: FragmentRoutingBinding? = null
    internal lateinit var viewModel: RoutingViewModel
    private var lastRoutedSearchResult: SearchItem? = null
    private var newTargetLocation: Point? = null
    /**
     * Every new fragment starts in INFO. The add-point chip moves it to INFO_NEW.
     */
    private var routingState: RoutingState = RoutingState.INFO


    private fun getHintText():String{
        // The !! throws if no app language is stored. The when covers every Language value, so
        // each language gets a hint. The strings carry <b> tags, so they must be shown as HTML to
        // render bold.
        val lang = Language.fromValue(prefs.appLanguage!!)
        return when(lang){
            Language.ENGLISH->"Would you like to create a track? You can now do this in the "+ "\"<b>Tracks</b>\" section. To do this, click on the plus symbol at the bottom right and select " + "\"<b>Create track</b>\". "+ "Here you can also choose your starting point. Have fun creating your next tour!"
            Language.GERMAN ->"Du möchtest einen Track erstellen? Dies kannst Du ab sofort im Bereich " + "\"<b>Tracks</b>\" machen. Drücke hierzu auf das Plus-Symbol am unteren rechten Rand und wähle " + "\"<b>Track erstellen</b>\" aus. Hier kannst du u. a. auch deinen Startpunkt frei wählen. Viel " + "Spaß beim Erstellen deiner nächsten Tour!"
            Language.SPANISH ->"¿Quieres crear una ruta? Ahora puedes hacerlo en la sección " + "\"<b>Rutas</b>\". Para ello, haz clic en el símbolo más de la parte inferior " + "derecha y selecciona \"<b>Crear vía</b>\". También puedes elegir el punto de " + "partida. ¡Diviértete creando tu próxima ruta!"
            Language.FRENCH ->"Vous souhaitez créer une trace ? Vous pouvez désormais le faire dans la section" + " \"<b>Itinéraires</b>\". Pour ce faire, cliquez sur le symbole plus en bas à " + "droite et sélectionnez \"<b>Créer une trace</b>\". Vous pouvez également choisir " + "votre point de départ. Amusez-vous bien en créant votre prochain circuit !"
            Language.ITALIAN ->"Volete creare una traccia? Ora è possibile farlo nella sezione \"<b>Tracce</b>\". " + "Per farlo, cliccate sul simbolo più in basso a destra e selezionate " + "\"<b>Creare una traccia</b>\". È anche possibile scegliere il punto di " + "partenza. Divertitevi a creare il vostro prossimo percorso!"
            Language.POLISH ->"Chcesz utworzyć trasę? Teraz możesz to zrobić w sekcji \"<b>Trasy</b>\". Aby to zrobić, " + "kliknij symbol plusa w prawym dolnym rogu i wybierz opcję \"<b>Utwórz ścieżkę</b>\". " + "Możesz także wybrać punkt początkowy. Miłej zabawy przy tworzeniu kolejnej trasy!"
            Language.DUTCH ->"Wil je een track maken? Dat kan nu in het gedeelte \"<b>Routes</b>\". Klik hiervoor " + "op het plusteken rechtsonder en selecteer \"<b>Track maken</b>\". Je kunt ook je " + "startpunt kiezen. Veel plezier met het maken van je volgende route!"
            Language.CZECH ->"Chcete vytvořit skladbu? Nyní tak můžete učinit v sekci \"<b>Trasy</b>\". Klikněte na symbol plus vpravo dole a vyberte možnost \"<b>Vytvořit tratí</b>\". Můžete si také vybrat výchozí bod. Přejeme vám příjemnou zábavu při vytváření další trasy!"
        }
    }

    private fun getHintImg():Int{
        // Throws like getHintText when no app language is stored. Each Language maps to its own
        // drawable.
        val lang = Language.fromValue(prefs.appLanguage!!)
        return when(lang){
            Language.ENGLISH->R.drawable.ic_trackplanning_en
            Language.GERMAN ->R.drawable.ic_trackplanning_de
            Language.SPANISH ->R.drawable.ic_trackplanning_es
            Language.FRENCH ->R.drawable.ic_trackplanning_fr
            Language.ITALIAN ->R.drawable.ic_trackplanning_it
            Language.POLISH ->R.drawable.ic_trackplanning_pl
            Language.DUTCH ->R.drawable.ic_trackplanning_nl
            Language.CZECH ->R.drawable.ic_trackplanning_cs
        }
    }

    private fun createChips(){

        // Chips are added in call order, so the first call sets the leftmost chip. The one built
        // with primary = true is the main action for that mode: add point while planning, start
        // while routing, and the matching save chip while editing.
        when(viewModel.mode){
            RoutingViewModel.Mode.PLANNING ->{
                addChipAddPoint(true)
                addChipSaveAsTrack(false)
                addChipSaveAsRoute(false)
            }
            RoutingViewModel.Mode.ROUTING ->{
                addChipStart()
                addChipAddPoint(false)
            }
            RoutingViewModel.Mode.EDIT_TRACK ->{
                addChipSaveAsTrack(true)
                addChipAddPoint(false)
            }
            RoutingViewModel.Mode.EDIT_ROUTE -> {
                addChipSaveAsRoute(true)
                addChipAddPoint(false)
            }
        }
    }

    private fun addChipStart(){
        val inflater = layoutInflater
        // The parent is passed only so the layout resolves; the chip is attached by the addView
        // call at the end. Inflation uses binding!!, so this throws if the view binding has
        // already been cleared.
        val chip = ChipPrimaryBinding.inflate(inflater, binding!!.routingBottomSheet.routingResultChips, false).root

        chip.text = getString(R.string.routing_start_navigation)
        chip.chipIcon = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_routing)
        // Replaces the inflated layout params with plain RelativeLayout wrap-content ones.
        chip.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        chip.setOnSingleClickListener {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
            val params = Bundle()
            params.putString("routingOption", getCurrentRoutingOption().optionString)
            // One fewer than the number of entries in targetLocations is logged as "points": with
            // 3 target locations the value sent is "2". The same count is used by the save chips.
            params.putString("points", (viewModel.targetLocations.size - 1).toString())
            params.putString("mode", "start")
            mFirebaseAnalytics.logEvent("routing", params)
            // The title is null when no search result has been routed yet. StartTrackEvent is
            // posted only after the save callback runs.
            viewModel.saveRoutingRoute(lastRoutedSearchResult?.title) { routeId ->
                EventBus.post(ForegroundServiceBleHandler.StartTrackEvent("BDBD9F17-1327-4295-A3D5-4D65E84C9EF5", true))
            }
        }
        binding?.routingBottomSheet?.routingResultChips?.addView(chip)
    }

    private fun addChipAddPoint(primary:Boolean){
        val inflater = layoutInflater
        val chip: Chip = if (primary){
            ChipPrimaryBinding.inflate(inflater, binding!!.routingBottomSheet.routingResultChips, false).root
        } else{
            ChipSecondaryBinding.inflate(inflater, binding!!.routingBottomSheet.routingResultChips, false).root
        }
        chip.text = getString(R.string.routing_add_point)
        chip.chipIcon = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_routing_add_point)
        chip.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        chip.setOnSingleClickListener {
            // The last result and the pending target are cleared before the state changes, so
            // updateUI draws the INFO_NEW state with nothing selected.
            setLastSearchResult(null)
            newTargetLocation = null
            routingState = RoutingState.INFO_NEW
            updateUI()
        }
        binding?.routingBottomSheet?.routingResultChips?.addView(chip)
    }

    private fun addChipSaveAsRoute(primary: Boolean){
        val inflater = layoutInflater
        val chip: Chip = if (primary){
            ChipPrimaryBinding.inflate(inflater, binding!!.routingBottomSheet.routingResultChips, false).root
        } else{
            ChipSecondaryBinding.inflate(inflater, binding!!.routingBottomSheet.routingResultChips, false).root
        }

        chip.text = getString(R.string.routing_save_as_a_route)
        chip.chipIcon = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_route_routing)
        chip.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        chip.setOnSingleClickListener {
            // Runs before the edit check, so the target is stored as a favorite on both paths.
            saveRoutingTargetAsFavorite()
            // Only an existing route is saved directly and opened in the overview. Otherwise the
            // title dialog is shown, with true meaning save as route. Analytics are logged only on
            // the direct-save path.
            if(viewModel.editRouteId!= null){
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
                val params = Bundle()
                params.putString("routingOption", getCurrentRoutingOption().optionString)
                params.putString("points", (viewModel.targetLocations.size - 1).toString())
                params.putString("mode", "edited_route")
                mFirebaseAnalytics.logEvent("routing", params)
                viewModel.saveEditedRoute { routeId ->
                    openRouteOverview(routeId)
                }
            }
            else showTitelEditDialog(true)
        }
        binding?.routingBottomSheet?.routingResultChips?.addView(chip)
    }

    private fun addChipSaveAsTrack(primary: Boolean){
        val inflater = layoutInflater
        val chip: Chip = if (primary){
            ChipPrimaryBinding.inflate(inflater, binding!!.routingBottomSheet.routingResultChips, false).root
        } else{
            ChipSecondaryBinding.inflate(inflater, binding!!.routingBottomSheet.routingResultChips, false).root
        }

        chip.text = getString(R.string.routing_save_as_a_track)
        chip.chipIcon = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_route_track)
        chip.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        chip.setOnSingleClickListener {
            // Same flow as the route chip. The analytics mode is "edited_track", and false asks
            // the title dialog to save as a track.
            saveRoutingTargetAsFavorite()
            if(viewModel.editRouteId!= null){
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
                val params = Bundle()
                params.putString("routingOption", getCurrentRoutingOption().optionString)
                params.putString("points", (viewModel.targetLocations.size - 1).toString())
                params.putString("mode", "edited_track")
                mFirebaseAnalytics.logEvent("routing", params)
                viewModel.saveEditedRoute { routeId ->
                    openRouteOverview(routeId)
                }
            }
            else showTitelEditDialog(false)

        }
        binding?.routingBottomSheet?.routingResultChips?.addView(chip)
    }

}
