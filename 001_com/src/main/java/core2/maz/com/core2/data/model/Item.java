package core2.maz.com.core2.data.model;

/**
 * A programme of an EPG channel.
 */
public class Item extends ItemNAd {

    private String epgTempDuration;
    private String startTime;
    private String endTime;
    private String epgId;
    private String title;
    private String identifier;
    private String type;
    private String epgName;
    private String summary;
    private String contentUrl;

    public String getEpgTempDuration() {
        return epgTempDuration;
    }

    public void setEpgTempDuration(String epgTempDuration) {
        this.epgTempDuration = epgTempDuration;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEpgId() {
        return epgId;
    }

    public void setEpgId(String epgId) {
        this.epgId = epgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEpgName() {
        return epgName;
    }

    public void setEpgName(String epgName) {
        this.epgName = epgName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    @Override
    public String toString() {
        return "Item{" +
                "identifier='" + identifier + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", epgStartTime='" + getEpgStartTime() + '\'' +
                ", epgEndTime='" + getEpgEndTime() + '\'' +
                '}';
    }

}
