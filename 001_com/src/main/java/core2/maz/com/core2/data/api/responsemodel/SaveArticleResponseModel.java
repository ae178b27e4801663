/*
 * Models one saved article or section entry: display flags, layout and PDF or HPUB URLs, country
 * blocking, a logo and cover, and two access models of different types. The contents list holds
 * more instances of this same class, so an entry can form a tree of nested items that callers walk
 * by calling getContents on each level. The class adds no logic beyond accessors and a debug
 * toString; every reference field is null and every boolean false until set.
 */
package core2.maz.com.core2.data.api.responsemodel;

import java.util.ArrayList;
import java.util.List;

public class SaveArticleResponseModel extends BaseItemResponseModel {
    private boolean registerWall;
    /**
     * The field itself carries the "is" prefix, so its getter is isTabletDefault rather than
     * isIsTabletDefault.
     */
    private boolean isTabletDefault;
    /**
     * Kept separate from access: this one is a MenuAccessModelResponse, while access is a
     * MenuAccessModel, and each has its own getter.
     */
    private MenuAccessModelResponse menuAccessModel;
    private String layout;
    private String summary;
    private String customUrl;
    private String pdfUrl;
    private boolean special;
    private String label;
    private String hpubUrl;
    private String hpubInfo;
    private boolean lastViewed;
    private boolean showCover;
    private boolean showContent;
    private String tocCustomUrl;
    private boolean showHome;
    private boolean phoneIsDefaultPDFView;
    private boolean padIsDefaultPDFView;
    /**
     * Can be null when unset, so callers checking a country must test for null before calling
     * contains.
     */
    private List<String> blockCountries;
    private boolean webViewDefault;
    private String hpubModified;
    private String contentNavBarTitleType;
    private String sectionName;
    private ArticleCoverModelResponse logo;
    private ArticleCoverModelResponse cover;
    private String downloadUrl;
    private boolean showDownLoad;
    private MenuAccessModel access;
    /**
     * Recursive: each child is itself a SaveArticleResponseModel with its own contents, so depth
     * is set only by the data.
     */
    private ArrayList<SaveArticleResponseModel> contents;


    private String mazIDSectionType;

    public MenuAccessModel getAccess() {
        return access;
    }

    /**
     * Returns the same cover field as getCover, so both names read and setCover changes one shared
     * value.
     */
    public ArticleCoverModelResponse getArticleCoverModel() {
        return cover;
    }

    public List<String> getBlockCountries() {
        return blockCountries;
    }

    public String getContentNavBarTitleType() {
        return contentNavBarTitleType;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object's contents.
     */
    public ArrayList<SaveArticleResponseModel> getContents() {
        return contents;
    }

    public ArticleCoverModelResponse getCover() {
        return cover;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public String getDownloadUrl() {return downloadUrl;}

    public String getHpubInfo() {
        return hpubInfo;
    }

    public String getHpubModified() {
        return hpubModified;
    }

    public String getHpubUrl() {
        return hpubUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getLayout() {
        return layout;
    }

    /**
     * Logo and cover share the ArticleCoverModelResponse type but are separate fields with
     * separate setters.
     */
    public ArticleCoverModelResponse getLogo() { return logo; }

    public String getMazIDSectionType() {return mazIDSectionType;}

    public MenuAccessModelResponse getMenuAccessModel() {
        return menuAccessModel;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getSectionName() {return sectionName;}

    public String getSummary() {
        return summary;
    }

    public String getTocCustomUrl() {
        return tocCustomUrl;
    }

    public boolean isLastViewed() {
        return lastViewed;
    }

    public boolean isPadIsDefaultPDFView() {
        return padIsDefaultPDFView;
    }

    public boolean isPhoneIsDefaultPDFView() {
        return phoneIsDefaultPDFView;
    }

    public boolean isRegisterWall() {
        return registerWall;
    }

    public boolean isShowContent() {
        return showContent;
    }

    public boolean isShowCover() {
        return showCover;
    }

    public boolean isShowDownLoad() {return showDownLoad;}

    public boolean isShowHome() {
        return showHome;
    }

    public boolean isSpecial() {
        return special;
    }

    public boolean isTabletDefault() {
        return isTabletDefault;
    }

    public boolean isWebViewDefault() { return webViewDefault; }

    public void setAccess(MenuAccessModel access) {
        this.access = access;
    }

    public void setCover(ArticleCoverModelResponse cover) { this.cover = cover; }

    public void setLogo(ArticleCoverModelResponse logo) { this.logo = logo; }

    /**
     * Lists most fields but leaves out logo, cover and access. Contents are printed through
     * ArrayList's toString, which calls toString on each child, so a deep tree yields one long
     * nested string, for example contents=[SaveArticleResponseModel{...contents=[...]}].
     */
    @Override
    public String toString() {
        return "SaveArticleResponseModel{" +
                "registerWall=" + registerWall +
                ", isTabletDefault=" + isTabletDefault +
                ", menuAccessModel=" + menuAccessModel +
                ", layout='" + layout + '\'' +
                ", summary='" + summary + '\'' +
                ", customUrl='" + customUrl + '\'' +
                ", pdfUrl='" + pdfUrl + '\'' +
                ", special=" + special +
                ", label='" + label + '\'' +
                ", hpubUrl='" + hpubUrl + '\'' +
                ", hpubInfo='" + hpubInfo + '\'' +
                ", lastViewed=" + lastViewed +
                ", showCover=" + showCover +
                ", showContent=" + showContent +
                ", tocCustomUrl='" + tocCustomUrl + '\'' +
                ", showHome=" + showHome +
                ", phoneIsDefaultPDFView=" + phoneIsDefaultPDFView +
                ", padIsDefaultPDFView=" + padIsDefaultPDFView +
                ", blockCountries=" + blockCountries +
                ", webViewDefault=" + webViewDefault +
                ", hpubModified='" + hpubModified + '\'' +
                ", contentNavBarTitleType='" + contentNavBarTitleType + '\'' +
                ", sectionName='" + sectionName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", showDownLoad=" + showDownLoad +
                ", contents=" + contents +
                ", mazIDSectionType='" + mazIDSectionType + '\'' +
                '}';
    }
}
