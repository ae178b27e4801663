package core2.maz.com.core2.ui.fragments

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.valsafen.android.api.ValsaFenGlobal
import com.valsafen.android.api.ValsaFenView
import com.valsafen.android.api.event.ads.AdBeginEvent
import com.valsafen.android.api.event.ads.AdEndEvent
import com.valsafen.android.api.event.ads.AdErrorEvent
import com.valsafen.android.api.event.ads.AdsEventTypes
import com.valsafen.android.api.event.chromecast.CastErrorEvent
import com.valsafen.android.api.event.chromecast.CastStateChangeEvent
import com.valsafen.android.api.event.chromecast.ChromecastEventTypes
import com.valsafen.android.api.event.player.EndedEvent
import com.valsafen.android.api.event.player.ErrorEvent
import com.valsafen.android.api.event.player.PauseEvent
import com.valsafen.android.api.event.player.PlayEvent
import com.valsafen.android.api.event.player.PlayerEventTypes
import com.valsafen.android.api.event.player.PlayingEvent
import com.valsafen.android.api.event.player.TimeUpdateEvent
import com.valsafen.android.api.event.track.texttrack.list.AddTrackEvent
import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes
import com.valsafen.android.api.player.Player
import com.valsafen.android.api.player.track.texttrack.TextTrackMode
import com.valsafen.android.api.source.SourceDescription
import com.valsafen.android.api.source.TypedSource
import com.valsafen.android.internal.util.gson.GsonProvider
import core2.maz.com.core2.R
import core2.maz.com.core2.constants.AppConfig
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.tvod.TvodApiManager
import core2.maz.com.core2.features.tvod.model.requestModel.SaveAnonymousStreamRequestModel
import core2.maz.com.core2.features.tvod.model.requestModel.SaveStreamRequestModel
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.utills.AppLifecycleObserver
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.NetworkStatusHelper
import core2.maz.com.core2.utills.OnTvodApiSuccessListener
import core2.maz.com.core2.utills.UiUtil
import core2.maz.com.core2.utills.Utils
import core2.maz.com.core2.utills.drmSenderSource
import core2.maz.com.core2.utills.getAppLanguage
import core2.maz.com.core2.utills.getExoVideoContentURL
import core2.maz.com.core2.utills.getPlayerAdUrl
import core2.maz.com.core2.utills.setCuePoints
import java.util.Timer

/**
 * Plays the section's videos in the player SDK's ValsaFenView (the SDK counterpart of
 * VideoFragment). Reads the same arguments: "list", "section_identifier", "isSearch", "isSave",
 * "isComingFromExtra", "liveSimLiveSubSection" and "position". A TVOD app reports the stream first
 * and plays the URL that the report returns.
 */
class ValsaFenFragment : Fragment() {

    var valsaFenView: ValsaFenView? = null
    var valsaFen: Player? = null
    val tvodBeaconTimerTask = TvodBeaconTimer()

    private var menus: ArrayList<Menu>? = null
    private var currentItem = 0
    private var responseURL: String? = null
    private var isFirstPlay = false
    private var rememberedTime: Double? = null
    private var currentTime = 0.0
    private var isAdPlaying = false
    private val handler = Handler(Looper.getMainLooper())
    private var networkStatusHelper: NetworkStatusHelper? = null
    private var networkStatusReceiver: NetworkStatusReceiver? = null
    private var castStateListener: CastFrameworkStateListener? = null

    private var progressBar: ProgressBar? = null
    private var playbackButton: ImageView? = null
    private var closeButton: ImageView? = null
    private var settingsButton: ImageView? = null
    private var castButton: ImageView? = null
    private var retryButton: TextView? = null

    /** Starts (or restarts) the TVOD stream beacon: first report after 1 s, then every 10 s. */
    inner class TvodBeaconTimer {
        private var timer: Timer? = null

        fun tick(progress: Int) {
            cancel()
            timer = Timer().also { it.schedule(TvodBeaconTimerTask(this@ValsaFenFragment, progress), 1000, 10000) }
        }

        fun cancel() {
            timer?.cancel()
            timer?.purge()
            timer = null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.valsafen_fragment_layout, container, false)
        @Suppress("UNCHECKED_CAST")
        menus = arguments?.getSerializable("list") as? ArrayList<Menu>
        currentItem = arguments?.getInt("position", 0) ?: 0

        valsaFenView = rootView.findViewById(R.id.valsaFenView)
        progressBar = rootView.findViewById(R.id.progressBar)
        playbackButton = rootView.findViewById(R.id.ivPlayback)
        closeButton = rootView.findViewById(R.id.ivClose)
        settingsButton = rootView.findViewById(R.id.ivSettings)
        castButton = rootView.findViewById(R.id.ivCast)
        retryButton = rootView.findViewById(R.id.tvRetry)

        playbackButton?.setOnClickListener(PlaybackButtonClickListener(this))
        closeButton?.setOnClickListener(CloseButtonClickListener(this))
        settingsButton?.setOnClickListener(SettingsButtonClickListener(this))
        castButton?.setOnClickListener(CastButtonClickListener(this))
        retryButton?.setOnClickListener(RetryButtonClickListener(this))
        // Only the screen's own content (LiveVideoPlayActivity) shows the close button; inside a
        // section page (a child of BaseFragment) there is nothing to close.
        closeButton?.visibility = if (parentFragment == null) View.VISIBLE else View.GONE

        valsaFen = valsaFenView?.player
        addPlayerListeners()
        return rootView
    }

    private fun addPlayerListeners() {
        val player = valsaFen ?: return
        player.addEventListener(PlayerEventTypes.PLAY, PlayListener(this))
        player.addEventListener(PlayerEventTypes.PLAYING, PlayingListener(this))
        player.addEventListener(PlayerEventTypes.PAUSE, PauseListener(this))
        player.addEventListener(PlayerEventTypes.ENDED, EndedListener(this))
        player.addEventListener(PlayerEventTypes.ERROR, ErrorListener(this))
        player.addEventListener(PlayerEventTypes.TIMEUPDATE, TimeUpdateListener(this))
        player.ads?.addEventListener(AdsEventTypes.AD_BEGIN, AdBeginListener(this))
        player.ads?.addEventListener(AdsEventTypes.AD_END, AdEndListener(this))
        player.ads?.addEventListener(AdsEventTypes.AD_ERROR, AdErrorListener(this))
        player.textTracks?.addEventListener(TextTrackListEventTypes.ADDTRACK, AddTrackListener(this))
        valsaFenView?.cast?.chromecast?.let { chromecast ->
            chromecast.addEventListener(ChromecastEventTypes.STATECHANGE, CastStateChangeListener(this))
            chromecast.addEventListener(ChromecastEventTypes.STATECHANGE, CastStateUpdateListener(this))
            chromecast.addEventListener(ChromecastEventTypes.ERROR, CastErrorListener(this))
            chromecast.addEventListener(ChromecastEventTypes.ERROR, CastSessionErrorListener(this))
        }
    }

    override fun onStart() {
        super.onStart()
        handler.post(StartRunnable(this))
    }

    override fun onResume() {
        super.onResume()
        valsaFenView?.onResume()
        handler.post(ResumeRunnable(this))
    }

    override fun onPause() {
        valsaFenView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        handler.post(StopRunnable(this))
        super.onStop()
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        tvodBeaconTimerTask.cancel()
        unregisterNetworkStatus()
        removeCastStateListener()
        valsaFenView?.onDestroy()
        valsaFenView = null
        valsaFen = null
        super.onDestroyView()
    }

    /**
     * Registers for the Wi-Fi to cellular switch (while shown, when the feed sets a cellular warning) and the
     * Cast state, then plays the item.
     */
    fun runStartTask() {
        val context = activity ?: return
        if (networkStatusReceiver == null && isShown() && CachingManager.getAppFeed().extras?.cellularPlaybackWarning != null) {
            networkStatusReceiver = NetworkStatusReceiver(this)
            LocalBroadcastManager.getInstance(context).registerReceiver(networkStatusReceiver!!, IntentFilter("network_switch"))
            networkStatusHelper = NetworkStatusHelper(context).also { it.registerCallbacks() }
        }
        if (castStateListener == null) {
            try {
                castStateListener = CastFrameworkStateListener(this)
                CastContext.getSharedInstance(context).addCastStateListener(castStateListener!!)
            } catch (e: Exception) {
                // No Cast framework on this device: the cast button stays hidden.
                castButton?.visibility = View.GONE
            }
        }
        if (valsaFen?.source == null && isShown()) {
            startPlayback()
        }
    }

    /**
     * Back on screen: plays on from where it was left (the remembered spot), and a TVOD stream
     * that was granted is reported again.
     */
    fun runResumeTask() {
        val player = valsaFen ?: return
        if (player.source != null && player.isPaused && !isAdPlaying && isShown()) {
            player.play()
            rememberedTime?.let { player.requestCurrentTime(SeekResultCallback(it, this)) }
            if (AppConstants.isTvodApp() && isFirstPlay) {
                handler.post(TvodBeaconRunnable(this, 100))
            }
        }
    }

    /** Off screen: remembers the spot, pauses, stops the beacons and the watch of the network switch. */
    fun runStopTask() {
        unregisterNetworkStatus()
        rememberedTime = currentTime
        valsaFen?.pause()
        tvodBeaconTimerTask.cancel()
        AppLifecycleObserver.cancelVideoStreamingBeacon()
    }

    /** Shown or left with its section's page (MainActivity and the page tell it): plays, or stops as off screen. */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isResumed) return
        if (isVisibleToUser) {
            runStartTask()
            runResumeTask()
        } else {
            runStopTask()
        }
    }

    /** On screen: its own hint and, inside a section's page, the page's (a page beside the shown tab is hidden). */
    private fun isShown() = userVisibleHint && parentFragment?.userVisibleHint != false

    private fun unregisterNetworkStatus() {
        val context = activity ?: return
        networkStatusReceiver?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
        networkStatusHelper?.unregisterCallbacks()
        networkStatusReceiver = null
        networkStatusHelper = null
    }

    private fun removeCastStateListener() {
        val context = activity ?: return
        castStateListener?.let {
            try {
                CastContext.getSharedInstance(context).removeCastStateListener(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        castStateListener = null
    }

    private fun currentMenu(): Menu? = menus?.getOrNull(currentItem)

    /** A TVOD app reports the stream first and plays once the report succeeds; others play at once. */
    private fun startPlayback() {
        if (currentMenu() == null) return
        progressBar?.visibility = View.VISIBLE
        retryButton?.visibility = View.GONE
        if (AppConstants.isTvodApp()) {
            handler.post(TvodBeaconRunnable(this, 100))
        } else {
            playCurrentItem()
        }
    }

    private fun playCurrentItem(drmLicenceUrl: String? = null, token: String? = null) {
        val source = sourceOf(currentMenu() ?: return, false, responseURL, drmLicenceUrl, token) ?: return
        // With autoplay set first, the SDK starts playing as soon as the source is set.
        valsaFen?.isAutoplay = true
        valsaFen?.source = source
    }

    /**
     * Reports the stream to the TVOD service. Only the first success plays, with the URL it
     * returns; a refused stream stops playback and shows the stream limit.
     */
    fun postStreamProgress(progress: Int) {
        val menu = currentMenu() ?: return
        if (!AppUtils.isTvodUserLoggedIn() && isFirstPlay) {
            tvodBeaconTimerTask.cancel()
            return
        }
        reportStream(menu, progress, isFirstPlay, object : OnTvodApiSuccessListener {
            override fun onError(status: Int) {
                valsaFen?.stop()
                isFirstPlay = false
                tvodBeaconTimerTask.cancel()
                progressBar?.visibility = View.GONE
                activity?.let {
                    UiUtil.showAlertDialog(it, it.getString(R.string.max_stream_message, status.toString()), true, it.getString(R.string.max_stream_title))
                }
            }

            override fun onSuccess(drmLicenceUrl: String?, drmContentUrl: String?, token: String?) {
                if (!isFirstPlay) {
                    isFirstPlay = true
                    responseURL = drmContentUrl
                    playCurrentItem(drmLicenceUrl, token)
                }
            }
        })
    }

    fun onPlayEvent(event: PlayEvent) {
        playbackButton?.setImageResource(R.drawable.ic_valsafen_pause)
    }

    fun onPlayingEvent(event: PlayingEvent) {
        progressBar?.visibility = View.GONE
        retryButton?.visibility = View.GONE
        AppLifecycleObserver.startVideoBeaconing()
    }

    fun onPauseEvent(event: PauseEvent) {
        playbackButton?.setImageResource(R.drawable.ic_valsafen_play)
        AppLifecycleObserver.cancelVideoStreamingBeacon()
    }

    fun onTimeUpdateEvent(event: TimeUpdateEvent) {
        currentTime = event.currentTime
    }

    /** The next item of the list plays; after the last one the screen stays on the ended video. */
    fun onEndedEvent(event: EndedEvent) {
        PersistentManager.setEventAction("video_completed")
        AppLifecycleObserver.cancelVideoStreamingBeacon()
        tvodBeaconTimerTask.cancel()
        rememberedTime = null
        if (currentItem + 1 < (menus?.size ?: 0)) {
            currentItem++
            isFirstPlay = false
            responseURL = null
            startPlayback()
        } else {
            playbackButton?.setImageResource(R.drawable.ic_valsafen_play)
        }
    }

    fun onErrorEvent(event: ErrorEvent) {
        Log.e("ValsaFenFragment", "player error: " + event.error)
        progressBar?.visibility = View.GONE
        retryButton?.visibility = View.VISIBLE
        AppLifecycleObserver.cancelVideoStreamingBeacon()
    }

    fun onAdBeginEvent(event: AdBeginEvent) {
        isAdPlaying = true
        progressBar?.visibility = View.GONE
        playbackButton?.visibility = View.GONE
    }

    fun onAdEndEvent(event: AdEndEvent) {
        isAdPlaying = false
        playbackButton?.visibility = View.VISIBLE
    }

    /** A failing ad must not keep the content from playing. */
    fun onAdErrorEvent(event: AdErrorEvent) {
        isAdPlaying = false
        playbackButton?.visibility = View.VISIBLE
        valsaFen?.play()
    }

    /** Captions of the item are shown when their track is added if captions are on in the system settings. */
    fun onAddTrackEvent(event: AddTrackEvent) {
        val track = event.track ?: return
        if (("subtitles" == track.kind || "captions" == track.kind) && Utils.isCaptionEnabled(activity)) {
            track.mode = TextTrackMode.SHOWING
        }
    }

    fun onPlaybackButtonClick(view: View) {
        val player = valsaFen ?: return
        if (player.isPaused) player.play() else player.pause()
    }

    fun onCloseButtonClick(view: View) {
        activity?.finish()
    }

    /** Opens the system's caption settings, which the captions follow. */
    fun onSettingsButtonClick(view: View) {
        startActivity(Intent(Settings.ACTION_CAPTIONING_SETTINGS))
    }

    fun onRetryButtonClick(view: View) {
        isFirstPlay = false
        startPlayback()
    }

    /** Starts or stops casting; without a cast of its own the view joins the shared Cast session that this starts. */
    fun onCastButtonClick(view: View) {
        val chromecast = valsaFenView?.cast?.chromecast
        if (chromecast == null) ValsaFenGlobal.getSharedInstance(view.context).cast.chromeCast.startSession()
        else if (chromecast.isCasting) chromecast.stop() else chromecast.start()
    }

    /** The cast button shows only while a Cast device can be reached. */
    fun onCastState(state: Int) {
        castButton?.visibility = if (state == CastState.NO_DEVICES_AVAILABLE) View.GONE else View.VISIBLE
    }

    fun onCastStateChangeEvent(event: CastStateChangeEvent) {
        Log.d("ValsaFenFragment", "cast state: " + event.state)
    }

    fun onCastStateUpdate(event: CastStateChangeEvent) {
        castButton?.isSelected = valsaFenView?.cast?.isCasting == true
    }

    fun onCastErrorEvent(event: CastErrorEvent) {
        Log.e("ValsaFenFragment", "cast error: " + event.error)
    }

    /** The session could not be taken over: playback goes on here. */
    fun onCastSessionError(event: CastErrorEvent) {
        castButton?.isSelected = false
        valsaFen?.play()
    }

    /** Seeks back to the remembered spot when the player stands before it. */
    fun onSeekResult(time: Double?, result: Double?) {
        if (time != null && result != null && result < time) {
            valsaFen?.setCurrentTime(time)
        }
        rememberedTime = null
    }

    /** Sets the requested volume when the player reports another one. */
    fun onVolumeResult(volume: Double?, result: Double?) {
        if (volume != null && volume != result) {
            valsaFen?.volume = volume
        }
    }

    companion object {
        /** Reports the stream of the item to the TVOD service (for both SDK screens): the user's, else an anonymous one. */
        @JvmStatic
        fun reportStream(menu: Menu, progress: Int, isFirstPlay: Boolean, listener: OnTvodApiSuccessListener) {
            val signatureInfo = PersistentManager.getSignatureInfo()
            val appLanguage = getAppLanguage(signatureInfo)!!
            val platform = if (AppConstants.isAmazon) "amazon" else "android"
            val saveStreamRequestModel = SaveStreamRequestModel(menu.cid, progress, signatureInfo.locale_id, appLanguage, platform, !isFirstPlay)
            var saveAnonymousStreamRequestModel: SaveAnonymousStreamRequestModel? = null
            if (!AppUtils.isTvodUserLoggedIn()) {
                saveAnonymousStreamRequestModel = SaveAnonymousStreamRequestModel(AppConfig.AppId.toInt(), menu.cid, progress,
                    signatureInfo.locale_id, appLanguage, platform, AppConfig.TVOD_API_KEY, !isFirstPlay)
            }
            TvodApiManager.saveStreamList(saveStreamRequestModel, saveAnonymousStreamRequestModel, listener)
        }

        /**
         * The source to play for the item (its trailer when isTrailer): the URL that the stream report
         * granted, else its own, with the grant's DRM licence URL and token and the item's ad cue points.
         * Remembers the URL and item as the playing content.
         */
        @JvmStatic
        fun sourceOf(menu: Menu, isTrailer: Boolean, responseURL: String?, drmLicenceUrl: String?, token: String?): SourceDescription? {
            val item = if (isTrailer && menu.trailer != null) menu.trailer else menu
            val url = getExoVideoContentURL(item.contentUrl ?: return null, responseURL) ?: return null
            PersistentManager.setContentUrl(url)
            PersistentManager.setContentId(menu.identifier)
            val typedSource = if (AppUtils.isEmpty(drmLicenceUrl)) TypedSource.Builder(url).build()
            else GsonProvider.fromJson(drmSenderSource(url, drmLicenceUrl, token).getJSONObject("sourceDescription").toString(),
                SourceDescription::class.java).sources[0]
            val builder = SourceDescription.Builder().sources(typedSource)
            val adUrl = getPlayerAdUrl(item)
            if (adUrl.isNotEmpty()) {
                builder.ads(setCuePoints(adUrl, isTrailer, menu.trailer, menu))
            }
            return builder.build()
        }
    }
}
