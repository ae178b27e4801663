package com.valsafen.android.api.verizonmedia.reponses.assetinfo;

/**
 * The movie rating of a Verizon Media asset.
 */
public enum VerizonMediaAssetMovieRating {

    NOT_AVAILABLE("NA"),
    G("G"),
    PG("PG"),
    PG_13("PG-13"),
    R("R"),
    NC_17("NC-17"),
    X("X"),
    NOT_APPLICABLE("NOT_APPLICABLE");

    private final String rating;

    VerizonMediaAssetMovieRating(String rating) {
        this.rating = rating;
    }

    /**
     * The rating as the asset info response writes it.
     */
    public String getRating() {
        return rating;
    }
}
