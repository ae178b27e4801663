package core2.maz.com.core2.data.model;

/**
 * A programme of an EPG channel: a feed entry with the length it gets on the timeline
 * (epgTempDuration, in seconds), which may cover several merged parts of the programme.
 */
public class Item extends Menu {

    private Long epgTempDuration;

    public Long getEpgTempDuration() {
        return epgTempDuration;
    }

    public void setEpgTempDuration(Long epgTempDuration) {
        this.epgTempDuration = epgTempDuration;
    }

    @Override
    public String toString() {
        return "Item{" +
                "identifier='" + getIdentifier() + '\'' +
                ", title='" + getTitle() + '\'' +
                ", type='" + getType() + '\'' +
                ", epgStartTime='" + getEpgStartTime() + '\'' +
                ", epgEndTime='" + getEpgEndTime() + '\'' +
                ", epgTempDuration=" + epgTempDuration +
                '}';
    }
}
