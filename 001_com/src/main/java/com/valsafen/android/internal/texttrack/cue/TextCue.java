/*
 * Converts one text-track cue's JSON payload into an ExoPlayer Cue for rendering. The TTML type,
 * fixed at construction, decides how the "content" string is read: as Base64 image data, which
 * becomes a centred bitmap cue, or as HTML, which becomes left-aligned text. toExoCue returns null
 * whenever there is nothing to draw. equals and hashCode add the type to the superclass
 * comparison, so two cues that differ only in type are not equal.
 */
package com.valsafen.android.internal.texttrack.cue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Layout;
import android.util.Base64;

import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.subtitle.TtmlType;
import com.google.android.exoplayer2.text.Cue;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class TextCue extends TextTrackCueImpl {

    /**
     * Chooses in toExoCue between decoding the content as an image and parsing it as HTML, and
     * takes part in equality.
     */
    private TtmlType type;
    private static final float BITMAP_SIZE_MODIFIER = 1.0f;

    TextCue(BaseJsEventDispatcher eventDispatcher, String jsRef, String rawJsRef, long id,
            double startTime, double endTime, JSONObject content, TtmlType type) {
        super(eventDispatcher, jsRef, rawJsRef, id, startTime, endTime, content);
        this.type = type;
    }

    /**
     * Sizes the bitmap as a fraction of the video width, centres it horizontally and puts its
     * middle at 1 - scale of the height. Example: a 320-pixel bitmap on 1280-pixel video gives
     * scale 0.25, so the cue spans a quarter of the width with its centre at line fraction 0.75.
     */
    private Cue createImageCue(float videoWidth, Bitmap bitmap) {
        float scale = bitmap.getWidth() * BITMAP_SIZE_MODIFIER / videoWidth;
        return new Cue.Builder().setBitmap(bitmap)
                .setPosition(0.5f).setPositionAnchor(Cue.ANCHOR_TYPE_MIDDLE)
                .setLine(1.0f - scale, Cue.LINE_TYPE_FRACTION).setLineAnchor(Cue.ANCHOR_TYPE_MIDDLE)
                .setSize(scale).build();
    }

    private Cue createTextCue(CharSequence text) {
        // Position and size are left unset, so the renderer
        // applies its default position and size.
        return new Cue.Builder().setText(text).setTextAlignment(Layout.Alignment.ALIGN_NORMAL).build();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TextCue)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        TextCue textCue = (TextCue) o;
        return type == textCue.type;
    }

    public TtmlType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), type);
    }

    /**
     * Returns null when the content has no "content" string, when that string is empty, or when
     * nothing is left after trimming.
     */
    public Cue toExoCue(float videoWidth) {
        String stringContent = null;
        try {
            stringContent = getContent().getString("content");
        } catch (JSONException ignored) {
        }
        if (stringContent == null || stringContent.isEmpty()) {
            return null;
        }
        if (TtmlType.IMAGE == getType()) {
            byte[] decodedString = Base64.decode(stringContent, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            return createImageCue(videoWidth, bitmap);
        } else {
            CharSequence text = Html.fromHtml(stringContent);
            if (text == null) {
                text = "";
            } else {
                // Drop trailing whitespace
                int end = text.length();
                // Example: parsed text "Hi\n\n" stops with end at 2 and yields "Hi". Text that is
                // all whitespace reaches 0 and yields no cue.
                while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
                    end--;
                }
                text = text.subSequence(0, end);
            }
            return text.length() > 0 ? createTextCue(text) : null;
        }
    }

}
