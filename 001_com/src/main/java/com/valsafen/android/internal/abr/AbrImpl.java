/*
 * Keeps a local copy of the adaptive bitrate strategy and target buffer, and mirrors each change
 * into the JavaScript player's abr object through the bridge. The getters answer from the local
 * copy only and never query the script side. So they report the last value set from Java, and the
 * target buffer reads 0 until it is first set.
 */
package com.valsafen.android.internal.abr;

import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.abr.AbrStrategyConfiguration;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.gson.GsonProvider;

/**
 * Intermediate implementation, proxying calls to the JS adaptive bitrate (ABR) feature.
 */
public class AbrImpl implements Abr {
    private final JavaScriptBridge javascript;

    private AbrStrategyConfiguration strategyConfiguration;
    private int targetBuffer;

    public AbrImpl(JavaScriptBridge javascript) {
        this.javascript = javascript;
        // The default comes from an empty builder, so getAbrStrategy returns a configuration
        // rather than null before setAbrStrategy is ever called.
        this.strategyConfiguration = new AbrStrategyConfiguration.Builder().build();
    }

    @Override
    public AbrStrategyConfiguration getAbrStrategy() {
        return strategyConfiguration;
    }

    @Override
    public int getTargetBuffer() {
        return targetBuffer;
    }

    @Override
    public void setAbrStrategy(AbrStrategyConfiguration strategy) {
        strategyConfiguration = strategy;
        // The local field is updated before the script is sent. The strategy is serialized to JSON
        // and assigned as a JavaScript object literal.
        javascript.execute(PLAYER_ABR_JS + ".strategy = " + GsonProvider.toJson(strategy));
    }

    @Override
    public void setTargetBuffer(int targetBuffer) {
        this.targetBuffer = targetBuffer;
        // The int is concatenated as a plain number literal; for example, 30 sends
        // "player.abr.targetBuffer = 30".
        javascript.execute(PLAYER_ABR_JS + ".targetBuffer = " + targetBuffer);
    }

    private static final String PLAYER_ABR_JS = "player.abr";
}
