/*
 * Holds the app-wide configuration as one serializable bean: colours and texts for several
 * screens, ad placement counters, flags for sign-in and sync, nested settings for onboarding, TVE,
 * TVOD, downloads and video ads, country maps, badges and the list of top-level sections. The
 * class has no logic; each getter returns its field as stored and each setter replaces it. Many
 * fields have only a getter, so inside this class nothing changes them from their starting value
 * (null, false or 0) unless deserialization or reflection writes them.
 */
package core2.maz.com.core2.data.model;

import core2.maz.com.core2.data.api.responsemodel.Badges;
import core2.maz.com.core2.data.api.responsemodel.Download;
import core2.maz.com.core2.data.api.responsemodel.Extras;
import core2.maz.com.core2.data.api.responsemodel.ParentalControlModel;
import core2.maz.com.core2.data.api.responsemodel.StandardMenuUI;
import core2.maz.com.core2.data.api.responsemodel.TVOD;
import core2.maz.com.core2.data.api.responsemodel.Tve;
import core2.maz.com.core2.data.api.responsemodel.VideoAds;
import core2.maz.com.core2.features.onboarding.model.OnboardingMetadata;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app feed: settings, colours and texts of the app, and its sections (with their sub-sections and
 * items in Menu.menus). Read by AppFeedManager.
 */
public class Feed implements Serializable {

    /**
     * Nested settings objects such as onboardingMetadata, tve, extras and parentalControlModel are
     * held by reference; each may be null until set, and the getters hand back the same object, so
     * changes made through it reach this feed.
     */
    private OnboardingMetadata onboardingMetadata;
    private Tve tve;
    /**
     * isGeoFence has only a getter; with no setter in this class it stays false unless
     * deserialization or reflection writes it.
     */
    private boolean isGeoFence;
    private String spotxId;
    private Extras extras;
    private ParentalControlModel parentalControlModel;
    private boolean subscriptionAllAccess;
    /**
     * subscriptions is declared as ArrayList, so setSubscriptions accepts only that type, not any
     * List.
     */
    private ArrayList<Subscriptions> subscriptions;
    private String savedEmptyText;
    private String savedTextColor;
    private String savedBgColor;
    /**
     * sections is the root of the item tree; getSections returns this same list, not a copy, so
     * adding or removing entries through it changes the feed itself.
     */
    private ArrayList<Menu> sections;
    /**
     * Colour fields are plain strings; nothing here parses them, so an invalid value is stored and
     * returned unchanged.
     */
    private String primaryColor;
    private String secondaryColor;
    private String tabBarColor;
    private String streamOnEntryInstructionsText;
    private String streamOnEntryTextColor;
    /**
     * The int counters (firstVideoAdIndex, adFrequency, firstAdIndex, videoAdFrequency) default to
     * 0 when never set, so a reader cannot tell a missing value from an explicit 0.
     */
    private int firstVideoAdIndex;
    private boolean requestAdEverytimeForLive;
    private String searchIconUrl;
    private String settingIconUrl;
    private TVOD tvod;
    private StandardMenuUI standardMenuUI;
    private String videoGridBgColor;
    private String videoGridTextColor;
    private CtaModel ctaModel;
    private int adFrequency;
    private int firstAdIndex;
    private int videoAdFrequency;
    private boolean forcedLoginBeforePurchase;
    /**
     * Unlike the int counters, this is a boxed Integer: it can be null, and unboxing it into an
     * int without a null check throws NullPointerException.
     */
    private Integer nonVmapAdBreakFrequency;
    private boolean nonVmapCuePointKey;
    private boolean singleSignOn;
    private boolean userSync;
    private VideoAds videoAds;
    private Download download;
    /**
     * Both country maps go from a String key to a list of strings; the setters store the given map
     * and the getters return it, so every holder shares one map.
     */
    private HashMap<String, ArrayList<String>> countryGroups;
    private HashMap<String, ArrayList<String>> countryParentalRatings;
    private ArrayList<Badges> badges;
    private SubscriptionHelp subscriptionHelp;
    private boolean hasSearchSection;
    private boolean hasSettingsSection;

    public OnboardingMetadata getOnboardingMetadata() {
        return onboardingMetadata;
    }

    public void setOnboardingMetadata(OnboardingMetadata onboardingMetadata) {
        this.onboardingMetadata = onboardingMetadata;
    }

    public Tve getTve() {
        return tve;
    }

    public void setTve(Tve tve) {
        this.tve = tve;
    }

    public boolean isGeoFence() {
        return isGeoFence;
    }

    public String getSpotxId() {
        return spotxId;
    }

    public void setSpotxId(String spotxId) {
        this.spotxId = spotxId;
    }

    public Extras getExtras() {
        return extras;
    }

    public void setExtras(Extras extras) {
        this.extras = extras;
    }

    public ParentalControlModel getParentalControlModel() {
        return parentalControlModel;
    }

    public void setParentalControlModel(ParentalControlModel parentalControlModel) {
        this.parentalControlModel = parentalControlModel;
    }

    /**
     * subscriptionAllAccess also has no setter, so it reads false unless written outside this
     * class.
     */
    public boolean isSubscriptionAllAccess() {
        return subscriptionAllAccess;
    }

    /**
     * Returns the stored list itself, or null when none was set.
     */
    public ArrayList<Subscriptions> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(ArrayList<Subscriptions> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public String getSavedEmptyText() {
        return savedEmptyText;
    }

    public String getSavedTextColor() {
        return savedTextColor;
    }

    public String getSavedBgColor() {
        return savedBgColor;
    }

    public ArrayList<Menu> getSections() {
        return sections;
    }

    /**
     * Stores the caller's list without copying; later edits the caller makes to that list show up
     * in the feed.
     */
    public void setSections(ArrayList<Menu> sections) {
        this.sections = sections;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getTabBarColor() {
        return tabBarColor;
    }

    public String getStreamOnEntryInstructionsText() {
        return streamOnEntryInstructionsText;
    }

    public String getStreamOnEntryTextColor() {
        return streamOnEntryTextColor;
    }

    /**
     * Returns 0 when the value was never set.
     */
    public int getFirstVideoAdIndex() {
        return firstVideoAdIndex;
    }

    public void setFirstVideoAdIndex(int firstVideoAdIndex) {
        this.firstVideoAdIndex = firstVideoAdIndex;
    }

    public boolean isRequestAdEverytimeForLive() {
        return requestAdEverytimeForLive;
    }

    public String getSearchIconUrl() {
        return searchIconUrl;
    }

    public void setSearchIconUrl(String searchIconUrl) {
        this.searchIconUrl = searchIconUrl;
    }

    public String getSettingIconUrl() {
        return settingIconUrl;
    }

    public void setSettingIconUrl(String settingIconUrl) {
        this.settingIconUrl = settingIconUrl;
    }

    public TVOD getTvod() {
        return tvod;
    }

    public void setTvod(TVOD tvod) {
        this.tvod = tvod;
    }

    public StandardMenuUI getStandardMenuUI() {
        return standardMenuUI;
    }

    public void setStandardMenuUI(StandardMenuUI standardMenuUI) {
        this.standardMenuUI = standardMenuUI;
    }

    public String getVideoGridBgColor() {
        return videoGridBgColor;
    }

    public String getVideoGridTextColor() {
        return videoGridTextColor;
    }

    public CtaModel getCtaModel() {
        return ctaModel;
    }

    public void setCtaModel(CtaModel ctaModel) {
        this.ctaModel = ctaModel;
    }

    /**
     * Getter only, like firstAdIndex and videoAdFrequency below; each returns 0 when unset.
     */
    public int getAdFrequency() {
        return adFrequency;
    }

    public int getFirstAdIndex() {
        return firstAdIndex;
    }

    public int getVideoAdFrequency() {
        return videoAdFrequency;
    }

    public boolean isForcedLoginBeforePurchase() {
        return forcedLoginBeforePurchase;
    }

    /**
     * Returns the Integer as stored, so null comes back when no value was given.
     */
    public Integer getNonVmapAdBreakFrequency() {
        return nonVmapAdBreakFrequency;
    }

    /**
     * Accepts null, which puts the value back to unset.
     */
    public void setNonVmapAdBreakFrequency(Integer nonVmapAdBreakFrequency) {
        this.nonVmapAdBreakFrequency = nonVmapAdBreakFrequency;
    }

    public boolean isNonVmapCuePointKey() {
        return nonVmapCuePointKey;
    }

    public boolean isSingleSignOn() {
        return singleSignOn;
    }

    public boolean isUserSync() {
        return userSync;
    }

    public VideoAds getVideoAds() {
        return videoAds;
    }

    public void setVideoAds(VideoAds videoAds) {
        this.videoAds = videoAds;
    }

    public Download getDownload() {
        return download;
    }

    public void setDownload(Download download) {
        this.download = download;
    }

    /**
     * Returns the live map, or null if none was set; a key absent from the map gives null from
     * get.
     */
    public HashMap<String, ArrayList<String>> getCountryGroups() {
        return countryGroups;
    }

    public void setCountryGroups(HashMap<String, ArrayList<String>> countryGroups) {
        this.countryGroups = countryGroups;
    }

    public HashMap<String, ArrayList<String>> getCountryParentalRatings() {
        return countryParentalRatings;
    }

    public void setCountryParentalRatings(HashMap<String, ArrayList<String>> countryParentalRatings) {
        this.countryParentalRatings = countryParentalRatings;
    }

    /**
     * Returns the badges list itself, not a copy, or null.
     */
    public ArrayList<Badges> getBadges() {
        return badges;
    }

    public void setBadges(ArrayList<Badges> badges) {
        this.badges = badges;
    }

    public SubscriptionHelp getSubscriptionHelp() {
        return subscriptionHelp;
    }

    public void setSubscriptionHelp(SubscriptionHelp subscriptionHelp) {
        this.subscriptionHelp = subscriptionHelp;
    }

    /**
     * hasSearchSection and hasSettingsSection are getter-only flags whose getters put an is prefix
     * before the field name; both read false unless written outside this class.
     */
    public boolean isHasSearchSection() {
        return hasSearchSection;
    }

    public boolean isHasSettingsSection() {
        return hasSettingsSection;
    }

}
