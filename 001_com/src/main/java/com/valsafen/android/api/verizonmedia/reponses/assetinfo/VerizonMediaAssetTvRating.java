package com.valsafen.android.api.verizonmedia.reponses.assetinfo;

/**
 * The TV rating of a Verizon Media asset.
 */
public enum VerizonMediaAssetTvRating {

    NOT_AVAILABLE("NA"),
    TV_Y("TV-Y"),
    TV_Y7("TV-Y7"),
    TV_G("TV-G"),
    TV_PG("TV-PG"),
    TV_14("TV-14"),
    TV_MA("TV-MA"),
    NOT_APPLICABLE("NOT_APPLICABLE");

    private final String rating;

    VerizonMediaAssetTvRating(String rating) {
        this.rating = rating;
    }

    /**
     * The rating as the asset info response writes it.
     */
    public String getRating() {
        return rating;
    }
}
