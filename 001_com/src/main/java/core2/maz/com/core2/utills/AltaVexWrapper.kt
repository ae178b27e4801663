/*
 * Connects ExoPlayer playback to the AltaVex smart-streaming SDK. The singleton fields hold the
 * registration values, and registerAltaVex sends them to the SDK once per process.
 * setExoPlayerInfo turns a Menu into content metadata and opens a playback session, and
 * reportEndState reports the player's end state. All three methods do nothing while
 * isNativePlayerMMEnabled is false, so turning the flag off at runtime silences later calls
 * without undoing an earlier registration.
 */
package core2.maz.com.core2.utills

import android.content.Context

import com.google.android.exoplayer2.ExoPlayer
import com.altavex.qubit.ep.ContentMetadata
import com.altavex.smartstreaming.MMQBRMode
import com.altavex.smartstreaming.MMSmartStreamingExo2

import core2.maz.com.core2.constants.AppConfig
import core2.maz.com.core2.data.model.Menu

import org.json.JSONObject

/**
 * Holds the AltaVex registration values. The two enable flags are read from AppConfig when the
 * object is first used and can be changed at runtime.
 */
object AltaVexWrapper {

    var isNativePlayerMMEnabled: Boolean = AppConfig.IS_NATIVE_MEDIA_MELON_ENABLED
    var isValsaFenMMEnabled: Boolean = AppConfig.IS_THEO_MEDIA_MELON_ENABLED


    var PLAYER_NAME: String
    var CUSTOMER_ID: String?
    var SUBSCRIBER_ID: String
    var DOMAIN_NAME: String
    var SUBSCRIBER_TYPE: String
    var SUBSCRIBER_TAG: String

    /**
     * The subscriber fields start empty. Callers can assign them before registerAltaVex, because
     * registration reads them only at the moment it runs.
     */
    init {
        SUBSCRIBER_ID = ""
        DOMAIN_NAME = ""
        SUBSCRIBER_TYPE = ""
        SUBSCRIBER_TAG = ""
        CUSTOMER_ID = AppConfig.MEDIA_MELON_CUSTOMER_ID
        PLAYER_NAME = "ExoPlayer" // Change if set Custom player name
    }

    @JvmStatic
    fun registerAltaVex(context: Context) {
        // Registration is skipped when the flag is off or AppUtils.isEmpty reports the customer id
        // as empty.
        if (isNativePlayerMMEnabled && !AppUtils.isEmpty(CUSTOMER_ID)) {
            MMSmartStreamingExo2.enableLogTrace(true)
            // Once the SDK reports that it is registered, later calls do nothing, so field changes
            // made after that are never sent.
            if (MMSmartStreamingExo2.getRegistrationStatus()
                    .not()
            ) {
                MMSmartStreamingExo2.registerMMSmartStreaming(
                    PLAYER_NAME,
                    CUSTOMER_ID,
                    SUBSCRIBER_ID,
                    DOMAIN_NAME,
                    SUBSCRIBER_TYPE,
                    SUBSCRIBER_TAG
                )
                // These player details are fixed strings and do not follow PLAYER_NAME.
                MMSmartStreamingExo2.reportPlayerInfo(
                    "ExoPlayer",
                    "2.17.1",
                    "1.0"
                )
                // The context is handed to the SDK instance only on the first registration.
                val instance = MMSmartStreamingExo2.getInstance()
                instance.setContext(context)
            }
        }
    }

    @JvmStatic
    fun reportEndState() {
        if (isNativePlayerMMEnabled) {
            MMSmartStreamingExo2.getInstance()
                .reportPlayerState(false, 4)
        }
    }

    @JvmStatic
    fun setExoPlayerInfo(menu: Menu, player: ExoPlayer) {
        if (isNativePlayerMMEnabled) {
            // Both videoId and assetId come from menu.identifier, seriesTitle gets menu.title and
            // genre gets menu.genre. Season, episode number and DRM always receive the fixed
            // strings below.
            val videoUrl = menu.contentUrl
            val assetId = menu.identifier
            val assetName = menu.title
            var videoId = menu.identifier
            var seasonTitle: String? = menu.genre
            var seasonNumber: String? = "Season"
            var episodeNumber: String? = "episodeNumber"
            var drmProtection: String? = "drmProtection"
            var contentType = menu.type
            var videoTitle = menu.title

            val mmMetadata =  ContentMetadata()

            mmMetadata.videoId = videoId
            mmMetadata.seriesTitle = videoTitle
            mmMetadata.season = seasonNumber
            mmMetadata.genre = seasonTitle
            mmMetadata.episodeNumber = episodeNumber
            mmMetadata.drmProtection = drmProtection
            mmMetadata.contentType = contentType
            mmMetadata.assetName = assetName
            mmMetadata.assetId = assetId
            val mmContentMetadata: JSONObject = mmMetadata.jsonObject

            // The session opens with QBR disabled and two null arguments. The report that follows
            // marks every call as playback started by the user.
            MMSmartStreamingExo2.getInstance().initializeSession(
                player, MMQBRMode.QBRModeDisabled,
                videoUrl, null, assetId, assetName, videoId, null, mmContentMetadata
            )
            MMSmartStreamingExo2.getInstance().reportUserInitiatedPlayback()

        }
    }


}
