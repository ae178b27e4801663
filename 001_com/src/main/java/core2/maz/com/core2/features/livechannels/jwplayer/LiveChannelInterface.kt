package core2.maz.com.core2.features.livechannels.jwplayer

/**
 * Told by LiveChannelPresenter whether the live channel streams.
 */
interface LiveChannelInterface {
    fun liveStreamActive(currentEvent: String?)
    fun liveStreamInActive()
}
