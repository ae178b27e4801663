package core2.maz.com.core2.data.api.mazapiclient;

import java.util.ArrayList;

import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.api.responsemodel.ArticleCoverModelResponse;
import core2.maz.com.core2.data.api.responsemodel.SaveArticleResponseModel;
import core2.maz.com.core2.data.model.Menu;

/**
 * Turns the items that the user API returns (saved items, dynamic lists) into feed Menus.
 */
public class ApiUtils {

    /** The items as Menus, their contents as each Menu's menus; null for a null list. */
    public static ArrayList<Menu> prepareMenuList(ArrayList<SaveArticleResponseModel> items) {
        return prepareMenuList(items, null);
    }

    private static ArrayList<Menu> prepareMenuList(ArrayList<SaveArticleResponseModel> items, Menu parent) {
        if (items == null) {
            return null;
        }
        ArrayList<Menu> menus = new ArrayList<>();
        for (SaveArticleResponseModel item : items) {
            Menu menu = prepareMenu(item);
            if (parent != null) {
                menu.setParent(parent.getIdentifier());
            }
            menu.setMenus(prepareMenuList(item.getContents(), menu));
            menus.add(menu);
        }
        return menus;
    }

    private static Menu prepareMenu(SaveArticleResponseModel item) {
        Menu menu = new Menu();
        menu.setIdentifier(item.getIdentifier());
        menu.setCid(item.getCid());
        menu.setTitle(item.getTitle());
        menu.setType(item.getType());
        menu.setContentUrl(item.getContentUrl());
        menu.setLayout(item.getLayout());
        menu.setSummary(item.getSummary());
        menu.setCustomUrl(item.getCustomUrl());
        menu.setPdfUrl(item.getPdfUrl());
        menu.setLabel(item.getLabel());
        menu.setHpubUrl(item.getHpubUrl());
        menu.setHpubInfo(item.getHpubInfo());
        menu.setHpubModified(item.getHpubModified());
        menu.setTocCustomUrl(item.getTocCustomUrl());
        menu.setBlockCountries(item.getBlockCountries());
        menu.setContentNavBarTitleType(item.getContentNavBarTitleType());
        menu.setSectionName(item.getSectionName());
        menu.setDownloadUrl(item.getDownloadUrl());
        menu.setMazIDSectionType(item.getMazIDSectionType());
        menu.setLogo(item.getLogo());
        menu.setSpecial(item.isSpecial());
        menu.setRegisterWall(item.isRegisterWall());
        menu.setLastViewed(item.isLastViewed());
        menu.setShowContent(item.isShowContent());
        menu.setShowCover(item.isShowCover());
        menu.setShowHome(item.isShowHome());
        menu.setShowDownload(item.isShowDownLoad());
        menu.setTabletDefault(item.isTabletDefault());
        menu.setWebViewDefault(item.isWebViewDefault());
        menu.setPadIsDefaultPDFView(item.isPadIsDefaultPDFView());
        menu.setPhoneIsDefaultPDFView(item.isPhoneIsDefaultPDFView());
        ArticleCoverModelResponse cover = item.getArticleCoverModel();
        if (cover != null) {
            menu.setImage(cover.getUrl());
            menu.setImageAltTag(cover.getImageAltTag());
            menu.setHeight(cover.getHeight() != null ? cover.getHeight() : 0);
            menu.setWidth(cover.getWidth() != null ? cover.getWidth() : 0);
            menu.setSizes(cover.getSizes());
        }
        menu.setMenuAccess(AppFeedManager.getMenuAccess(item.getAccess()));
        return menu;
    }
}
