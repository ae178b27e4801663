/*
 * Keeps every field of one feed row in a serializable bean: EPG schedule data, display and layout
 * switches, sharing, download and ad flags, ad key-value maps, ratings, captions, PDF and hpub
 * links, preview data and a nested trailer. Each accessor reads or writes its field directly, with
 * no checks or copies, so maps, lists and nested objects passed in or handed out stay shared with
 * the caller. The one piece of behaviour is isDfpAd, which answers false here and true in DfpAd,
 * so code holding an ItemNAd can tell an ad slot from an item by calling it.
 */
package core2.maz.com.core2.data.model;

import core2.maz.com.core2.data.api.responsemodel.ArticleCoverModelResponse;
import core2.maz.com.core2.data.api.responsemodel.BaseItemResponseModel;
import core2.maz.com.core2.data.api.responsemodel.CaptionModel;
import core2.maz.com.core2.data.api.responsemodel.LiveStreamProvider;
import core2.maz.com.core2.data.api.responsemodel.PreviewInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A row of a feed list: an item (Menu) or an ad slot (DfpAd). Holds the members that a feed entry
 * has both as the servers send it (ItemResponseModel) and as the app keeps it (Menu); the
 * identifier, cid, title, type and content URL are those of every item model.
 */
public class ItemNAd extends BaseItemResponseModel implements Serializable {

    /**
     * EPG start and end times are raw strings; this class never parses or compares them, so their
     * format and order depend on the code that fills them.
     */
    private String epgStartTime;
    private String epgEndTime;
    /**
     * duration is also text, distinct from the Long epgTempDuration that the Item subclass adds.
     */
    private String duration;
    /**
     * The is-prefixed fields isDefault and isTabletDefault are reached through
     * isDefault/setDefault and isTabletDefault/setTabletDefault; the setters drop the prefix.
     */
    private boolean isDefault;
    private boolean isTabletDefault;
    /**
     * modified, published, coverDate and hpubModified are kept as strings, so no date parsing or
     * time zone handling happens here.
     */
    private String modified;
    private String action;
    private String value;
    private String placeholder;
    private String placeholderValue;
    private String icon;
    /**
     * Primitive boolean flags such as special, registerWall and locked read false until set, so
     * absent and false look the same.
     */
    private boolean special;
    private boolean registerWall;
    /**
     * mazIDSectionType, layout, layoutPattern and thumbOrientation are free strings; this class
     * holds no list of allowed values and accepts any text.
     */
    private String mazIDSectionType;
    private String bannerId;
    private String coverDate;
    private String customUrl;
    private boolean lastViewed;
    private boolean locked;
    private boolean showVideoDownload;
    private String shareLinkUrl;
    private String layout;
    private String layoutPattern;
    private String thumbOrientation;
    private boolean hideTitle;
    private boolean displayFeaturedHeader;
    /**
     * epgId is a primitive int, so an unset id reads as 0.
     */
    private int epgId;
    private boolean supporttimezone;
    private String epgName;
    private String cuepoints;
    private String published;
    /**
     * allowDownload is read with getAllowDownload, not an is-prefixed getter like the other flags.
     */
    private boolean allowDownload;
    /**
     * catalog and countryGroupId are plain strings; countryGroupId is not checked against Feed's
     * countryGroups map here.
     */
    private String catalog;
    private String countryGroupId;
    private boolean shareable;
    private boolean shareLink;
    private boolean showAd;
    private boolean showVideoAd;
    private boolean showContent;
    private boolean showCover;
    private boolean showHome;
    private boolean webViewDefault;
    private String hpubModified;
    /**
     * The three ad key-value maps hold Object values, so readers must cast each one; Java
     * serialization of this row also fails with NotSerializableException if any value is not
     * Serializable.
     */
    private HashMap<String, Object> spotxKvp;
    private HashMap<String, Object> googleAdsKvp;
    private HashMap<String, Object> videoAdsKvp;
    private boolean autoCaching;
    /**
     * liveStreamProvider is a nested object held by reference and may be null.
     */
    private LiveStreamProvider liveStreamProvider;
    private ArticleCoverModelResponse liveFeedImage;
    /**
     * closedCaptions, bundleTokens and badgeIds are ArrayList fields, so their setters take only
     * that type; blockCountries below is a List and accepts any implementation.
     */
    private ArrayList<CaptionModel> closedCaptions;
    private String role;
    private String copyright;
    private String rating;
    /**
     * countryRatings maps one string to one string, whereas Feed's countryParentalRatings maps a
     * string to a list.
     */
    private HashMap<String, String> countryRatings;
    private String genre;
    private String category;
    /**
     * showInterstitial is a boxed Boolean with three states: true, false and null when never set;
     * unboxing it without a null check throws NullPointerException.
     */
    private Boolean showInterstitial;
    private HashMap<String, Object> videoAdTag;
    /**
     * trailer nests a whole Menu inside this row; serializing the row also serializes the trailer
     * and everything it references.
     */
    private Menu trailer;
    private ArrayList<String> bundleTokens;
    /**
     * previewType, previewAudio and previewInfo are independent fields; setting one does not fill
     * or clear the others.
     */
    private String previewType;
    private ArrayList<String> badgeIds;
    private String tocCustomUrl;
    private String subtitle;
    private String pdfUrl;
    /**
     * The default PDF view is kept apart for pad and phone; each flag is set on its own.
     */
    private boolean padIsDefaultPDFView;
    private boolean phoneIsDefaultPDFView;
    private String label;
    private String hpubInfo;
    private String hpubUrl;
    private String sourceUrl;
    private List<String> blockCountries;
    private String contentNavBarTitleType;
    /**
     * logo and liveFeedImage share the ArticleCoverModelResponse type and are stored by reference.
     */
    private ArticleCoverModelResponse logo;
    private String sectionName;
    private String downloadUrl;
    private String previewAudio;
    private PreviewInfo previewInfo;
    /**
     * expires_at is a primitive long, so an unset value reads as 0; its accessors keep the
     * underscore in their names.
     */
    private long expires_at;
    private boolean mature;

    public String getEpgStartTime() {
        return epgStartTime;
    }

    /**
     * Stores the text as given; no check ties it to the end time, so an end before the start is
     * accepted.
     */
    public void setEpgStartTime(String epgStartTime) {
        this.epgStartTime = epgStartTime;
    }

    public String getEpgEndTime() {
        return epgEndTime;
    }

    public void setEpgEndTime(String epgEndTime) {
        this.epgEndTime = epgEndTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isTabletDefault() {
        return isTabletDefault;
    }

    public void setTabletDefault(boolean isTabletDefault) {
        this.isTabletDefault = isTabletDefault;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getPlaceholderValue() {
        return placeholderValue;
    }

    public void setPlaceholderValue(String placeholderValue) {
        this.placeholderValue = placeholderValue;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public boolean isRegisterWall() {
        return registerWall;
    }

    public void setRegisterWall(boolean registerWall) {
        this.registerWall = registerWall;
    }

    public String getMazIDSectionType() {
        return mazIDSectionType;
    }

    public void setMazIDSectionType(String mazIDSectionType) {
        this.mazIDSectionType = mazIDSectionType;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getCoverDate() {
        return coverDate;
    }

    public void setCoverDate(String coverDate) {
        this.coverDate = coverDate;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    public boolean isLastViewed() {
        return lastViewed;
    }

    public void setLastViewed(boolean lastViewed) {
        this.lastViewed = lastViewed;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isShowVideoDownload() {
        return showVideoDownload;
    }

    public void setShowVideoDownload(boolean showVideoDownload) {
        this.showVideoDownload = showVideoDownload;
    }

    public String getShareLinkUrl() {
        return shareLinkUrl;
    }

    public void setShareLinkUrl(String shareLinkUrl) {
        this.shareLinkUrl = shareLinkUrl;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getLayoutPattern() {
        return layoutPattern;
    }

    public void setLayoutPattern(String layoutPattern) {
        this.layoutPattern = layoutPattern;
    }

    public String getThumbOrientation() {
        return thumbOrientation;
    }

    public void setThumbOrientation(String thumbOrientation) {
        this.thumbOrientation = thumbOrientation;
    }

    public boolean isHideTitle() {
        return hideTitle;
    }

    public void setHideTitle(boolean hideTitle) {
        this.hideTitle = hideTitle;
    }

    public boolean isDisplayFeaturedHeader() {
        return displayFeaturedHeader;
    }

    public void setDisplayFeaturedHeader(boolean displayFeaturedHeader) {
        this.displayFeaturedHeader = displayFeaturedHeader;
    }

    /**
     * Returns 0 for a row whose id was never set.
     */
    public int getEpgId() {
        return epgId;
    }

    public void setEpgId(int epgId) {
        this.epgId = epgId;
    }

    public boolean isSupporttimezone() {
        return supporttimezone;
    }

    public void setSupporttimezone(boolean supporttimezone) {
        this.supporttimezone = supporttimezone;
    }

    public String getEpgName() {
        return epgName;
    }

    public void setEpgName(String epgName) {
        this.epgName = epgName;
    }

    public String getCuepoints() {
        return cuepoints;
    }

    public void setCuepoints(String cuepoints) {
        this.cuepoints = cuepoints;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    /**
     * Returns false when unset, the same as an explicit false.
     */
    public boolean getAllowDownload() {
        return allowDownload;
    }

    public void setAllowDownload(boolean allowDownload) {
        this.allowDownload = allowDownload;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getCountryGroupId() {
        return countryGroupId;
    }

    public void setCountryGroupId(String countryGroupId) {
        this.countryGroupId = countryGroupId;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public boolean isShareLink() {
        return shareLink;
    }

    public void setShareLink(boolean shareLink) {
        this.shareLink = shareLink;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public boolean isShowVideoAd() {
        return showVideoAd;
    }

    public void setShowVideoAd(boolean showVideoAd) {
        this.showVideoAd = showVideoAd;
    }

    public boolean isShowContent() {
        return showContent;
    }

    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
    }

    public boolean isShowCover() {
        return showCover;
    }

    public void setShowCover(boolean showCover) {
        this.showCover = showCover;
    }

    public boolean isShowHome() {
        return showHome;
    }

    public void setShowHome(boolean showHome) {
        this.showHome = showHome;
    }

    public boolean isWebViewDefault() {
        return webViewDefault;
    }

    public void setWebViewDefault(boolean webViewDefault) {
        this.webViewDefault = webViewDefault;
    }

    public String getHpubModified() {
        return hpubModified;
    }

    public void setHpubModified(String hpubModified) {
        this.hpubModified = hpubModified;
    }

    /**
     * Returns the stored map itself, or null, so puts through it change this row's values.
     */
    public HashMap<String, Object> getSpotxKvp() {
        return spotxKvp;
    }

    /**
     * Keeps the caller's map without copying; later changes the caller makes to it show up here.
     */
    public void setSpotxKvp(HashMap<String, Object> spotxKvp) {
        this.spotxKvp = spotxKvp;
    }

    public HashMap<String, Object> getGoogleAdsKvp() {
        return googleAdsKvp;
    }

    public void setGoogleAdsKvp(HashMap<String, Object> googleAdsKvp) {
        this.googleAdsKvp = googleAdsKvp;
    }

    public HashMap<String, Object> getVideoAdsKvp() {
        return videoAdsKvp;
    }

    /**
     * Stores the reference; passing null removes the map, so a later getVideoAdsKvp returns null.
     */
    public void setVideoAdsKvp(HashMap<String, Object> videoAdsKvp) {
        this.videoAdsKvp = videoAdsKvp;
    }

    public boolean isAutoCaching() {
        return autoCaching;
    }

    public void setAutoCaching(boolean autoCaching) {
        this.autoCaching = autoCaching;
    }

    public LiveStreamProvider getLiveStreamProvider() {
        return liveStreamProvider;
    }

    /**
     * Stores the provider by reference without copying.
     */
    public void setLiveStreamProvider(LiveStreamProvider liveStreamProvider) {
        this.liveStreamProvider = liveStreamProvider;
    }

    public ArticleCoverModelResponse getLiveFeedImage() {
        return liveFeedImage;
    }

    public void setLiveFeedImage(ArticleCoverModelResponse liveFeedImage) {
        this.liveFeedImage = liveFeedImage;
    }

    /**
     * Returns the live caption list, or null when none was set; callers iterating it need a null
     * check.
     */
    public ArrayList<CaptionModel> getClosedCaptions() {
        return closedCaptions;
    }

    public void setClosedCaptions(ArrayList<CaptionModel> closedCaptions) {
        this.closedCaptions = closedCaptions;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * Returns the stored map; a lookup for a missing key yields null from HashMap.get.
     */
    public HashMap<String, String> getCountryRatings() {
        return countryRatings;
    }

    public void setCountryRatings(HashMap<String, String> countryRatings) {
        this.countryRatings = countryRatings;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * May return null as well as true or false; comparing with Boolean.TRUE.equals treats null as
     * false without unboxing.
     */
    public Boolean getShowInterstitial() {
        return showInterstitial;
    }

    /**
     * Passing null resets the value to the unset state.
     */
    public void setShowInterstitial(Boolean showInterstitial) {
        this.showInterstitial = showInterstitial;
    }

    public HashMap<String, Object> getVideoAdTag() {
        return videoAdTag;
    }

    /**
     * Keeps the caller's map as is; its Object values are not checked.
     */
    public void setVideoAdTag(HashMap<String, Object> videoAdTag) {
        this.videoAdTag = videoAdTag;
    }

    /**
     * Returns the nested trailer or null; edits to the returned object change the trailer held
     * here.
     */
    public Menu getTrailer() {
        return trailer;
    }

    /**
     * Stores the given Menu by reference; nothing here stops a trailer from carrying a trailer of
     * its own.
     */
    public void setTrailer(Menu trailer) {
        this.trailer = trailer;
    }

    /**
     * Returns the token list itself, not a copy.
     */
    public ArrayList<String> getBundleTokens() {
        return bundleTokens;
    }

    public void setBundleTokens(ArrayList<String> bundleTokens) {
        this.bundleTokens = bundleTokens;
    }

    public String getPreviewType() {
        return previewType;
    }

    public void setPreviewType(String previewType) {
        this.previewType = previewType;
    }

    public ArrayList<String> getBadgeIds() {
        return badgeIds;
    }

    /**
     * Keeps the list given; duplicates and ids not found in Feed's badges are not filtered here.
     */
    public void setBadgeIds(ArrayList<String> badgeIds) {
        this.badgeIds = badgeIds;
    }

    public String getTocCustomUrl() {
        return tocCustomUrl;
    }

    public void setTocCustomUrl(String tocCustomUrl) {
        this.tocCustomUrl = tocCustomUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public boolean isPadIsDefaultPDFView() {
        return padIsDefaultPDFView;
    }

    public void setPadIsDefaultPDFView(boolean padIsDefaultPDFView) {
        this.padIsDefaultPDFView = padIsDefaultPDFView;
    }

    public boolean isPhoneIsDefaultPDFView() {
        return phoneIsDefaultPDFView;
    }

    public void setPhoneIsDefaultPDFView(boolean phoneIsDefaultPDFView) {
        this.phoneIsDefaultPDFView = phoneIsDefaultPDFView;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHpubInfo() {
        return hpubInfo;
    }

    public void setHpubInfo(String hpubInfo) {
        this.hpubInfo = hpubInfo;
    }

    public String getHpubUrl() {
        return hpubUrl;
    }

    public void setHpubUrl(String hpubUrl) {
        this.hpubUrl = hpubUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    /**
     * Returns the stored list; if it was an unmodifiable List, calls that change it throw
     * UnsupportedOperationException.
     */
    public List<String> getBlockCountries() {
        return blockCountries;
    }

    /**
     * Accepts any List implementation and keeps the reference given.
     */
    public void setBlockCountries(List<String> blockCountries) {
        this.blockCountries = blockCountries;
    }

    public String getContentNavBarTitleType() {
        return contentNavBarTitleType;
    }

    public void setContentNavBarTitleType(String contentNavBarTitleType) {
        this.contentNavBarTitleType = contentNavBarTitleType;
    }

    public ArticleCoverModelResponse getLogo() {
        return logo;
    }

    public void setLogo(ArticleCoverModelResponse logo) {
        this.logo = logo;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPreviewAudio() {
        return previewAudio;
    }

    public void setPreviewAudio(String previewAudio) {
        this.previewAudio = previewAudio;
    }

    public PreviewInfo getPreviewInfo() {
        return previewInfo;
    }

    /**
     * Stores the object by reference; null clears it.
     */
    public void setPreviewInfo(PreviewInfo previewInfo) {
        this.previewInfo = previewInfo;
    }

    /**
     * Returns 0 when no expiry was set.
     */
    public long getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(long expires_at) {
        this.expires_at = expires_at;
    }

    /**
     * Reads false when unset.
     */
    public boolean isMature() {
        return mature;
    }

    public void setMature(boolean mature) {
        this.mature = mature;
    }

    /** Whether this row is an ad slot rather than an item. */
    public boolean isDfpAd() {
        // DfpAd overrides this to return true; any subclass that does not override it answers
        // false.
        return false;
    }

}
