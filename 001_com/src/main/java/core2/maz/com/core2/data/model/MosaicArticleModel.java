/*
 * Serializable row of the mosaic layout holding up to two ItemNAd entries with their list
 * positions and a view type that says how many are used.
 */
package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * A row of the mosaic layout: one item (type 1) or a pair of items (type 2).
 */
public class MosaicArticleModel implements Serializable {

    private int position;
    /**
     * article1 and position describe the first slot; article2 and secondPosition describe the
     * second.
     */
    private ItemNAd article1;
    private int viewType;
    /**
     * For a single-item row this stays null and secondPosition stays 0 unless set.
     */
    private ItemNAd article2;
    private int secondPosition;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ItemNAd getArticle1() {
        return article1;
    }

    public void setArticle1(ItemNAd article1) {
        this.article1 = article1;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public ItemNAd getArticle2() {
        return article2;
    }

    public void setArticle2(ItemNAd article2) {
        this.article2 = article2;
    }

    public int getSecondPosition() {
        return secondPosition;
    }

    public void setSecondPosition(int secondPosition) {
        this.secondPosition = secondPosition;
    }

}
