package com.valsafen.android.internal.timerange;

import com.valsafen.android.internal.playback.TrackWrapper;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

import java.util.List;

public class TrackUtil {

    /**
     * Search through a TrackGroup to find the index of a certain Format.
     * <p>
     * When the format isn't part of the TrackGroup, it throws an {@code Error}
     *
     * @param trackGroup Where the searching operation is performed upon.
     * @param format     The Format to look for.
     * @return index of the Format in the TrackGroup
     */
    public static int findFormatIndexOf(TrackGroup trackGroup, Format format) {
        // Returns the first index whose format equals the given one. A null format throws
        // NullPointerException.
        for (int i = 0; i < trackGroup.length; i++) {
            Format element = trackGroup.getFormat(i);
            if (format.equals(element)) {
                return i;
            }
        }
        // Error is not an Exception, so catch (Exception) blocks do not stop it.
        throw new Error("TrackWrapper: unsupported format");
    }

    /**
     * Search through TrackWrappers to find the TrackWrapper where a certain
     * Exoplayer trackType should be part of.
     * <p>
     * When the trackType isn't part of any TrackWrapper,it throws an {@code Error}
     *
     * @param trackWrappers Where the searching operation is performed upon.
     * @param trackType     One integer type
     * @return TrackWrapper
     */
    public static TrackWrapper findTrackWrapperWith(List<TrackWrapper> trackWrappers, int trackType) {
        // Throws instead of returning null when nothing matches.
        return TrackUtil.findTrackWrapperWith(trackWrappers, trackType, true);
    }

    /**
     * Search through TrackWrappers to find the TrackWrapper where a certain
     * Exoplayer trackType should be part of.
     * <p>
     * When the trackType isn't part of any TrackWrapper, it throws an {@code Error}
     * if exceptionOnFail is set, otherwise it returns null.
     *
     * @param trackWrappers Where the searching operation is performed upon.
     * @param trackType     One integer type
     * @param exceptionOnFail indicate the behavior in case the track is not found
     * @return TrackWrapper
     */
    public static TrackWrapper findTrackWrapperWith(List<TrackWrapper> trackWrappers, int trackType, boolean exceptionOnFail) {
        // Returns the first wrapper with a matching type; later wrappers of the same type are
        // never returned.
        for (TrackWrapper trackWrapper : trackWrappers) {
            if (trackWrapper.getTrackType() == trackType) {
                return trackWrapper;
            }
        }
        if (exceptionOnFail) {
            throw new Error("TrackWrappers: unsupported trackGroup");
        } else {
            return null;
        }
    }

    /**
     * Builds the identity selection over the group. A group of length 3 gives {0, 1, 2}, and an
     * empty group gives an empty array.
     */
    public static int[] groupToTracksArray(TrackGroup trackGroup) {
        int[] tracks = new int[trackGroup.length];
        for (int i = 0; i < trackGroup.length; i++) {
            tracks[i] = i;
        }
        return tracks;
    }
}
