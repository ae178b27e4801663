package com.valsafen.android.internal.track.quality.list;

import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList;
import com.valsafen.android.internal.track.quality.QualityImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Quality list backed by a caller-supplied list.
 */
public class QualityListImpl<Q extends Quality> implements QualityList<Q> {

    private final List<Q> qualityList;

    /**
     * Create new empty quality list
     */
    public QualityListImpl() {
        this(new ArrayList<>());
    }

    /**
     * Create new QualityListImpl object
     *
     * @param qualityList list of quality objects
     */
    public QualityListImpl(List<Q> qualityList) {
        // The list is stored without copying, so later changes made by the caller show up here.
        // Add and remove need a mutable list.
        this.qualityList = qualityList;
    }

    /**
     * Add quality to list
     *
     * @param quality new quality
     */
    public void add(Q quality) {
        qualityList.add(quality);
    }

    /**
     * Remove quality from list
     *
     * @param quality quality to remove
     */
    public void remove(Q quality) {
        // Matches by equals, which for QualityImpl means uid, and removes only the first match.
        qualityList.remove(quality);
    }

    @Override
    public Q getItem(int index) {
        // Throws IndexOutOfBoundsException when the index is outside 0..length()-1.
        return qualityList.get(index);
    }

    /**
     * Find the QualityImpl object of which the public methods are equal (equality based in uid)
     * to the given public Quality object.
     *
     * @param quality quality object
     * @return QualityImpl object with same uid, or null if not found
     */
    public QualityImpl getMatchingQualityImpl(Q quality) {
        // indexOf returns -1 when there is no uid match. get(-1) then throws, and that throw
        // becomes the null result.
        int index = qualityList.indexOf(quality);
        try {
            return (QualityImpl) qualityList.get(index);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public int length() {
        return qualityList.size();
    }

    @Override
    public Iterator<Q> iterator() {
        // provide a copy to prevent ConcurrentModificationException
        return new ArrayList<Q>(qualityList).iterator();
    }

    @Override
    public String toString() {
        return "QualityListImpl{" +
                "qualityList=" + qualityList +
                '}';
    }
}
