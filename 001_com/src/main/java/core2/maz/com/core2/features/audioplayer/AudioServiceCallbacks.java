package core2.maz.com.core2.features.audioplayer;

import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.audioplayer.model.CurrentAudio;

/**
 * What AudioPlayerService tells the player view it is bound to.
 */
public interface AudioServiceCallbacks {

    /** The item now playing. */
    void setAudioModel(CurrentAudio audioModel);

    /** Whether the player plays (true) or is paused (false). */
    void getPlayerState(boolean isPlaying);

    /** The playlist ended or the service stops: the view goes away. */
    void removePlayerView(boolean isAnimated);

    /** Only the small player may show now. */
    void collapseFullPlayerView();

    /** A view of this item was counted. */
    void updateViewMetering(Menu menu);

    /** The item was played to its end. */
    void completeItemProgress(String identifier);

    /** The free time for this item's feed ran out. */
    void lockPlayer(Menu menu);
}
