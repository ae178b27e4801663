package core2.maz.com.core2.features.ads

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import core2.maz.com.core2.application.MyApplication
import core2.maz.com.core2.data.api.responsemodel.VideoAds
import core2.maz.com.core2.data.model.Menu
import java.net.URLEncoder

/**
 * Builds video and ad-tag URLs: fills the macros that a feed URL may hold ([CONTENT_ID],
 * [CONTENT_TITLE], [CHANNEL_NAME], [CACHEBUSTER], [IFA]) and adds an item's ad key-values.
 */
class ParamBuilder {

    /** The content URL with the item's macros filled; "" without a URL. */
    fun buildPlaybackMacroUrl(menu: Menu?, contentUrl: String?, channelName: String): String {
        if (contentUrl == null) return ""
        return fillItemMacros(contentUrl, menu).replace("[CHANNEL_NAME]", paramEncoder(channelName.trim()))
    }

    /**
     * The item's ad key-values as "&cust_params=" (key=value pairs joined with '&', encoded as a
     * whole), or "" when it has none.
     */
    fun getAuxiliaryParam(menu: Menu, videoAds: VideoAds, adTagUrl: String): String {
        val keyValues = menu.videoAdsKvp ?: menu.googleAdsKvp
        if (keyValues.isNullOrEmpty()) return ""
        val pairs = keyValues.entries.joinToString("&") { "${it.key}=${it.value}" }
        return "&cust_params=" + paramEncoder(pairs)
    }

    fun paramEncoder(value: String): String = URLEncoder.encode(value, "UTF-8")

    /** A third-party ad tag: the feed's tag with the item's macros filled. */
    fun getThirdPartyAdTagUrl(menu: Menu, videoAds: VideoAds, adTagUrl: String): String = fillItemMacros(adTagUrl, menu)

    /**
     * Fills [IFA] with the device's advertising id; empty where Google Play services gives none
     * (or on the main thread, where it may not be asked).
     */
    fun buildIFAMacro(url: String): String {
        if (!url.contains("[IFA]")) return url
        val advertisingId = try {
            AdvertisingIdClient.getAdvertisingIdInfo(MyApplication.getAppContext()).id ?: ""
        } catch (e: Exception) {
            ""
        }
        return url.replace("[IFA]", paramEncoder(advertisingId))
    }

    private fun fillItemMacros(url: String, menu: Menu?): String {
        return url.replace("[CONTENT_ID]", paramEncoder(menu?.identifier ?: ""))
            .replace("[CONTENT_TITLE]", paramEncoder(menu?.title ?: ""))
            .replace("[CACHEBUSTER]", System.currentTimeMillis().toString())
    }
}
