/*
 * Holds video ad settings: an ad type string, a nested Advanced object, a string for Android, and
 * a vid parameter string. It adds no logic beyond accessors and a debug toString.
 */
package core2.maz.com.core2.data.api.responsemodel;

public class VideoAds {

    private String videoAdtype;
    private Advanced advanced;
    private String android;
    private String vidParameter;

    public Advanced getAdvanced() {
        return advanced;
    }

    public String getAndroid() {
        return android;
    }

    public String getVidParameter() {
        return vidParameter;
    }

    public String getVideoAdtype() {
        return videoAdtype;
    }

    public void setAdvanced(Advanced advanced){
        this.advanced = advanced;
    }


    public void setAndroid(String android){
        this.android = android;
    }

    public void setVidParameter(String vidParameter){
        this.vidParameter = vidParameter;
    }

    public void setVideoAdtype(String videoAdtype){
        this.videoAdtype = videoAdtype;
    }

    /**
     * The nested Advanced object is printed through its own toString and, like the plain strings,
     * wrapped in quotes; a null field appears as 'null' in the output.
     */
    @Override
    public String toString() {
        return "VideoAds{" +
                "videoAdtype='" + videoAdtype + '\'' +
                ", advanced='" + advanced + '\'' +
                ", android='" + android + '\'' +
                ", vidParameter='" + vidParameter + '\'' +
                '}';
    }

}
