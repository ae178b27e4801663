package core2.maz.com.core2.data.api.responsemodel;

/**
 * A story of a module: an item whose "news" type (aType) shows its summary and summary cover.
 */
public class StoryResponseModel extends ItemResponseModel {

    private String aType;
    private String summary;
    private ArticleCoverModelResponse summaryCover;

    public String getAType() {
        return aType;
    }

    public void setAType(String aType) {
        this.aType = aType;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public ArticleCoverModelResponse getSummaryCover() {
        return summaryCover;
    }

    public void setSummaryCover(ArticleCoverModelResponse summaryCover) {
        this.summaryCover = summaryCover;
    }

}
