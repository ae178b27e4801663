package core2.maz.com.core2.features.livechannels.jwplayer

/**
 * State of a live channel: status "active" while it streams, and the event on air.
 */
data class LiveChannelResponse(
    val status: String? = null,
    val current_event: String? = null
)
