/*
 * Sends the audio player's analytics events through GoogleAnalyaticHandler, all under the "Audio"
 * category except the internal play record. getLabel builds each event's label from the item's
 * complete path. A start event stores the elapsed-realtime clock in a static field, and the next
 * end event reads and clears it, so starts and ends are expected to alternate. An end event with
 * no start before it reports 0 seconds.
 */
package core2.maz.com.core2.features.audioplayer.audioutils;

import android.os.SystemClock;

import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler;

/**
 * Analytics events of the audio player. The label is the item's path, prefixed with "saved" or
 * "search" when the playlist came from there.
 */
public class AudioEventLogger {

    private static final String CATEGORY = "Audio";
    /**
     * Elapsed-realtime milliseconds of the last start event, or 0 when none is pending. It is
     * static, so every player in the process shares one timing.
     */
    private static long audioStartTime;

    private AudioEventLogger() {
    }

    /**
     * The save check comes first: "isSave" in any case, or the MazId save flag, gives "saved |
     * path". "ISSEARCH" gives "search | path". A null value matches neither test and gives the
     * bare path.
     */
    private static String getLabel(Menu menu, String saveSearchValue, boolean isMazIdFeedSaveType) {
        String path = GoogleAnalyaticHandler.getCompletePath(menu);
        if ("isSave".equalsIgnoreCase(saveSearchValue) || isMazIdFeedSaveType) {
            return "saved | " + path;
        } else if ("isSearch".equalsIgnoreCase(saveSearchValue)) {
            return "search | " + path;
        }
        return path;
    }

    public static void logAudioStartTimedEvent(Menu menu, int position, boolean isAutoPlay, String saveSearchValue, boolean isMazIdFeedSaveType) {
        // SystemClock.elapsedRealtime keeps counting through deep sleep and ignores wall-clock
        // changes, so the measured length is not skewed by a time change.
        audioStartTime = SystemClock.elapsedRealtime();
        GoogleAnalyaticHandler.logEventToGA(CATEGORY, isAutoPlay ? "Audio Start (Autoplay)" : "Audio Start",
                getLabel(menu, saveSearchValue, isMazIdFeedSaveType));
    }

    /** Sends the seconds since the last start event. */
    public static void logAudioEndTimedEvent(Menu menu, int position, boolean isAutoPlay, String saveSearchValue, boolean isMazIdFeedSaveType) {
        // Example: a start at 10,000 ms and an end at 75,500 ms gives 65 s, because integer
        // division drops the 500 ms. The reset means a second end event with no new start reports
        // 0s.
        long seconds = audioStartTime == 0 ? 0 : (SystemClock.elapsedRealtime() - audioStartTime) / 1000;
        audioStartTime = 0;
        GoogleAnalyaticHandler.logEventToGA(CATEGORY, isAutoPlay ? "Audio End (Autoplay)" : "Audio End",
                getLabel(menu, saveSearchValue, isMazIdFeedSaveType) + " | " + seconds + "s");
    }

    /**
     * The percentage goes into the action, so 25 gives "Audio Played 25%".
     */
    public static void logAudioPlayedInPercentageEvent(Menu menu, int percentage, String saveSearchValue, boolean isMazIdFeedSaveType) {
        GoogleAnalyaticHandler.logEventToGA(CATEGORY, "Audio Played " + percentage + "%",
                getLabel(menu, saveSearchValue, isMazIdFeedSaveType));
    }

    public static void logScreenEvents(Menu menu, String saveSearchValue, boolean isMazIdFeedSaveType) {
        GoogleAnalyaticHandler.logScreenView(getLabel(menu, saveSearchValue, isMazIdFeedSaveType), "PlayerFragment");
    }

    /** The app's own record that the item was played. */
    public static void logMazInternalEvent(Menu menu) {
        GoogleAnalyaticHandler.logEventToGA("Maz Internal", "Audio Played", menu.getIdentifier());
    }
}
