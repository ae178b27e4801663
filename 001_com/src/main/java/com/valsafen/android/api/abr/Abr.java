package com.valsafen.android.api.abr;

/**
 * The adaptive bitrate settings of a player.
 */
public interface Abr {

    AbrStrategyConfiguration getAbrStrategy();

    void setAbrStrategy(AbrStrategyConfiguration strategy);

    int getTargetBuffer();

    void setTargetBuffer(int targetBuffer);

}
