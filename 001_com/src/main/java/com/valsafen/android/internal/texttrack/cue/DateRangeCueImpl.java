/*
 * Mirrors a date-range cue. The parser builds it with a start date fixed at construction and fills
 * the rest through the package-private setters. The UPDATE handler registered on the player
 * dispatcher reruns that parser on the event's cue JSON to refresh this same instance. Equality
 * and hashing cover every field, with the SCTE-35 byte arrays compared by content. Custom
 * attributes sit in an inner wrapper that gives typed, read-only lookups.
 */
package com.valsafen.android.internal.texttrack.cue;

import com.valsafen.android.api.event.track.texttrack.texttrackcue.TextTrackCueEventTypes;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.UpdateEvent;
import com.valsafen.android.api.player.track.texttrack.cue.DateRangeCue;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.util.CueJsUtils;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

class DateRangeCueImpl extends TextTrackCueImpl implements DateRangeCue {
    private static final String TAG = "b";
    /**
     * Final and set only by the constructor; an UPDATE event cannot change it, unlike every other
     * date-range field.
     */
    private final Date startDate;
    private String attributeClass;
    private Date endDate;
    /**
     * Boxed so that null can mean the value was never supplied; the parser sets duration and
     * plannedDuration only when the JSON holds a number, so an update without them keeps the
     * previous value.
     */
    private Double duration;
    private Double plannedDuration;
    private boolean endOnNext;
    /**
     * Decoded SCTE-35 payloads, null when the JSON key is missing, empty or not valid Base64;
     * unlike the durations, each update overwrites them, so a missing key clears an earlier value.
     */
    private byte[] scte35In;
    private byte[] scte35Out;
    private byte[] scte35Cmd;
    /**
     * Null until setCustomAttributes runs; the parser calls it at the end of every successful
     * parse.
     */
    private CustomAttributesImpl customAttributes;

    DateRangeCueImpl(BaseJsEventDispatcher theoliteJsEventDispatcher,
                     String theoliteJsObjectRef,
                     String id,
                     long uid,
                     double startTime,
                     double endTime,
                     JSONObject content,
                     Date startDate) {
        super(theoliteJsEventDispatcher, theoliteJsObjectRef, id, uid, startTime, endTime, content);
        this.startDate = startDate;
    }

    void setDuration(Double duration) {
        this.duration = duration;
    }

    void setAttributeClass(String attributeClass) {
        this.attributeClass = attributeClass;
    }

    void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    void setCustomAttributes(Map<String, Object> customAttributes) {
        // A new wrapper is made on every update; a null map is wrapped as an empty one. Cues built
        // by the parser therefore always return a usable getCustomAttributes.
        this.customAttributes = new CustomAttributesImpl(customAttributes != null ? customAttributes : Collections.<String, Object>emptyMap());
    }

    void setEndOnNext(boolean endOnNext) {
        this.endOnNext = endOnNext;
    }

    void setScte35Cmd(byte[] scte35Cmd) {
        this.scte35Cmd = scte35Cmd;
    }

    /**
     * Runs from the base constructor, before this class assigns startDate; it only registers the
     * handler, which reads and writes fields later, when an UPDATE event arrives for this cue.
     */
    @Override
    public void attachEventProcessors() {
        getPlayerEventDispatcher().addEventProcessor(this, TextTrackCueEventTypes.UPDATE, new EventProcessor<UpdateEvent>() {
            @Override
            public void handle(UpdateEvent event, JsonObjectWrapper jsTheoLiteEventWrapper) {
                try {
                    // Takes the cue JSON from the event payload's "cue" key and applies it to this
                    // instance, so anyone holding the cue sees the new values.
                    DateRangeCueParser.updateDateRangeCue(CueJsUtils.extractJSONObjectFromLiteData(jsTheoLiteEventWrapper.getInternalJSONObject(), "cue"),
                            DateRangeCueImpl.this);
                } catch (ParseException e) {
                    // an unparsable date leaves the rest of the update unapplied
                }
            }
        });
    }

    void setPlannedDuration(Double plannedDuration) {
        this.plannedDuration = plannedDuration;
    }

    void setScte35In(byte[] scte35In) {
        this.scte35In = scte35In;
    }

    void setScte35Out(byte[] scte35Out) {
        this.scte35Out = scte35Out;
    }

    /**
     * Requires the same runtime class and equal base fields (id, times, content) before comparing
     * the date-range fields; uid and the JS reference take no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        DateRangeCueImpl that = (DateRangeCueImpl) o;
        // Arrays.equals compares the SCTE-35 bytes by content, so two separately decoded copies of
        // the same Base64 text are equal.
        return endOnNext == that.endOnNext && Objects.equals(attributeClass, that.attributeClass) && Objects.equals(startDate, that.startDate) && Objects.equals(endDate, that.endDate) && Objects.equals(duration, that.duration) && Objects.equals(plannedDuration, that.plannedDuration) && Arrays.equals(scte35Cmd, that.scte35Cmd) && Arrays.equals(scte35Out, that.scte35Out) && Arrays.equals(scte35In, that.scte35In) && Objects.equals(customAttributes, that.customAttributes);
    }

    @Override
    public String getAttributeClass() {
        return attributeClass;
    }

    @Override
    public CustomAttributes getCustomAttributes() {
        return customAttributes;
    }

    @Override
    public Double getDuration() {
        return duration;
    }

    @Override
    public Date getEndDate() {
        return endDate;
    }

    @Override
    public Double getPlannedDuration() {
        return plannedDuration;
    }

    @Override
    public byte[] getScte35Cmd() {
        return scte35Cmd;
    }

    @Override
    public byte[] getScte35In() {
        return scte35In;
    }

    @Override
    public byte[] getScte35Out() {
        return scte35Out;
    }

    @Override
    public Date getStartDate() {
        return startDate;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, mixing in the byte arrays by content
        // through Arrays.hashCode, so equal cues get equal hashes.
        int result = Objects.hash(super.hashCode(), attributeClass, startDate, endDate, duration, plannedDuration, endOnNext, customAttributes);
        result = 31 * result + Arrays.hashCode(scte35Cmd);
        result = 31 * result + Arrays.hashCode(scte35Out);
        result = 31 * result + Arrays.hashCode(scte35In);
        return result;
    }

    @Override
    public boolean isEndOnNext() {
        return endOnNext;
    }
    
    /**
     * Read-only view over the parsed attribute map; keys are the attribute names from the JSON,
     * and values are Double, String, byte[] or null depending on the declared type.
     */
    class CustomAttributesImpl implements CustomAttributes {
        private Map<String, Object> customAttributesHash;

        private CustomAttributesImpl(Map<String, Object> customAttributesHash) {
            this.customAttributesHash = customAttributesHash;
        }

        @Override
        public Map<String, Object> asMap() {
            // Wrapped on each call so callers cannot modify the map through it.
            return Collections.unmodifiableMap(customAttributesHash);
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CustomAttributesImpl that = (CustomAttributesImpl) o;
            return Objects.equals(customAttributesHash, that.customAttributesHash);
        }

        @Override
        public byte[] getBytes(String key) {
            byte[] value;
            // A key with a null value and an absent key both return null; the stored value must be
            // a byte array or the cast throws ClassCastException, so read only keys that were
            // parsed as arraybuffer attributes.
            if (customAttributesHash.containsKey(key)) {
                value = (byte[]) customAttributesHash.get(key);
            } else {
                value = null;
            }
            return value;
        }

        @Override
        public Double getDouble(String key) {
            Double value;
            if (customAttributesHash.containsKey(key)) {
                value = (Double) customAttributesHash.get(key);
            } else {
                value = null;
            }
            return value;
        }

        @Override
        public String getString(String key) {
            String value;
            if (customAttributesHash.containsKey(key)) {
                value = (String) customAttributesHash.get(key);
            } else {
                value = null;
            }
            return value;
        }

        @Override
        public int hashCode() {
            return Objects.hash(customAttributesHash);
        }
    }
}
