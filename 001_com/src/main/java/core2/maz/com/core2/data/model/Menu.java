/*
 * Serializable feed node that adds images, preview images, access rules, a parent link and child
 * entries to ItemNAd, so a feed forms a tree of these objects. Most members are plain accessors.
 * isPortrait settles thumbnail orientation against a parent entry. equals and hashCode key entries
 * by getIdentifier, so separate instances of the same feed entry match in lists and hash
 * collections.
 */
package core2.maz.com.core2.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One entry of the app feed: a section, a sub-section or an item (video, article, audio, pdf, live...).
 * Children are in menus; parent holds the identifier of the entry that lists it.
 */
public class Menu extends ItemNAd implements Serializable {

    /**
     * Null until setMenus is called; the getter returns this same list, so changes through it
     * alter this entry.
     */
    private ArrayList<Menu> menus;
    private String image;
    private String imageAltTag;
    private int height;
    private int width;
    /**
     * Image variants keyed by string; the code that fills the map decides the key and value
     * formats, as for previewSizes.
     */
    private HashMap<String, String> sizes;
    private boolean showDownload;
    private String previewImage;
    private String previewAltTag;
    private int previewHeight;
    private int previewWidth;
    private HashMap<String, String> previewSizes;
    private String summary;
    private MenuAccess menuAccess;
    /**
     * The parent is held as an identifier string, not a Menu reference, so reaching it needs a
     * lookup by identifier.
     */
    private String parent;
    private boolean dynamicList;
    private boolean convertedToUtc;
    private String feedTitle;
    /**
     * startTime and endTime are 0 until set; this class does no time conversion itself.
     */
    private long startTime;
    private long endTime;
    private boolean notAvailableInYourRegion;
    private boolean sectionAutoStream;
    private boolean showGigyaAd;

    public ArrayList<Menu> getMenus() {
        return menus;
    }

    public void setMenus(ArrayList<Menu> menus) {
        this.menus = menus;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageAltTag() {
        return imageAltTag;
    }

    public void setImageAltTag(String imageAltTag) {
        this.imageAltTag = imageAltTag;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public HashMap<String, String> getSizes() {
        return sizes;
    }

    public void setSizes(HashMap<String, String> sizes) {
        this.sizes = sizes;
    }

    public boolean isShowDownload() {
        return showDownload;
    }

    public void setShowDownload(boolean showDownload) {
        this.showDownload = showDownload;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public String getPreviewAltTag() {
        return previewAltTag;
    }

    public void setPreviewAltTag(String previewAltTag) {
        this.previewAltTag = previewAltTag;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public HashMap<String, String> getPreviewSizes() {
        return previewSizes;
    }

    public void setPreviewSizes(HashMap<String, String> previewSizes) {
        this.previewSizes = previewSizes;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public MenuAccess getMenuAccess() {
        return menuAccess;
    }

    public void setMenuAccess(MenuAccess menuAccess) {
        this.menuAccess = menuAccess;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public boolean isDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(boolean dynamicList) {
        this.dynamicList = dynamicList;
    }

    public boolean getConvertedToUtc() {
        return convertedToUtc;
    }

    public void setConvertedToUtc(boolean convertedToUtc) {
        this.convertedToUtc = convertedToUtc;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public void setFeedTitle(String feedTitle) {
        this.feedTitle = feedTitle;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isNotAvailableInYourRegion() {
        return notAvailableInYourRegion;
    }

    public void setNotAvailableInYourRegion(boolean notAvailableInYourRegion) {
        this.notAvailableInYourRegion = notAvailableInYourRegion;
    }

    public boolean isSectionAutoStream() {
        return sectionAutoStream;
    }

    public void setSectionAutoStream(boolean sectionAutoStream) {
        this.sectionAutoStream = sectionAutoStream;
    }

    public boolean isShowGigyaAd() {
        return showGigyaAd;
    }

    public void setShowGigyaAd(boolean showGigyaAd) {
        this.showGigyaAd = showGigyaAd;
    }

    /**
     * Whether the item's thumbnail is portrait: its own thumbOrientation, else its parent's.
     */
    public boolean isPortrait(Menu parent) {
        // The item's own value is tried first; the parent is consulted only when this is null or
        // empty.
        String orientation = getThumbOrientation();
        // With a null parent, a missing own orientation stays null and the result below is false.
        if ((orientation == null || orientation.isEmpty()) && parent != null) {
            orientation = parent.getThumbOrientation();
        }
        // Example: own "" with parent "PORTRAIT" gives true; own "landscape" with parent
        // "portrait" gives false, since a non-empty own value is never replaced.
        return "portrait".equalsIgnoreCase(orientation);
    }

    /** The same feed entry, by identifier (removeSaveitem relies on it); one without an identifier is equal only to itself. */
    @Override
    public boolean equals(Object other) {
        // The same instance is always equal, and this is the only way an entry without an
        // identifier matches.
        if (this == other) return true;
        // A null or non-Menu argument gives false; two distinct entries with null identifiers are
        // unequal.
        return other instanceof Menu && getIdentifier() != null && getIdentifier().equals(((Menu) other).getIdentifier());
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal identifiers give equal hashes. Changing the identifier while
        // the entry is a hash key hides it from lookups.
        return getIdentifier() != null ? getIdentifier().hashCode() : System.identityHashCode(this);
    }

}
