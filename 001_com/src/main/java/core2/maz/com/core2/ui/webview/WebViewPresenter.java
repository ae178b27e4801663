/*
 * Presenter behind a web view screen that reaches the screen only through the IWebView interface
 * passed in. It reads the menu list, selected menu, lock state and preferences from it. It answers
 * by moving to a page, setting a result of -1, cropping, or showing an alert. It also maps a page
 * index to a PDF file under the external "Pdfs" folder and deletes that file.
 */
package core2.maz.com.core2.ui.webview;

import android.content.SharedPreferences;
import android.util.Log;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.utills.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class WebViewPresenter implements  IWebViewPresenter {

    IWebView iWebView;

    public WebViewPresenter(IWebView iWebView) {
        this.iWebView = iWebView;
    }

    /**
     * Deletes the file that getPdfFilePath gives for the index; the outcome is only logged, so a
     * missing file is not treated as an error.
     */
    public void deletaPdfFile(String pageIndex) {
        boolean isDeleted = getPdfFilePath(pageIndex).delete();
        Log.d("WebPdf", "onBackPressed: " + isDeleted);
    }

    /**
     * The index string is used unchanged as the file name, so index "3" maps to 3.pdf inside the
     * Pdfs folder.
     */
    public File getPdfFilePath(String pageIndex) {
        File myDir = FileManager.getFolderOnExternalDirectory("Pdfs");
        return new File(myDir, pageIndex + ".pdf");
    }

    /**
     * A null path does nothing. Otherwise AppUtils.prepareCustomUrlList splits the path, and if
     * its last part is "item" in any case, the part before that is taken as the item identifier.
     * The list must be non-empty, and with the "item" suffix it must hold at least two entries.
     */
    public void performClickOnContentMenuOption(String deeplinkPath) {
        if (deeplinkPath != null){
            ArrayList<String> deeplinkList = AppUtils.prepareCustomUrlList(deeplinkPath);
            int listlen = deeplinkList.size();
            String linkCondition = deeplinkList.get(listlen - 1);
            String item = "";
            if (linkCondition.equalsIgnoreCase("item")) {
                deeplinkList.remove(listlen - 1);
                listlen = deeplinkList.size();
                item = deeplinkList.get(listlen - 1);
                deeplinkList.remove(listlen - 1);
            }
            AppFeedManager.getItem(item);
            int position = 0;
            // The first menu whose identifier matches the item, ignoring case, becomes the current
            // page and ends the method. Null entries still advance position, so it stays equal to
            // the list index. With no match, the path is kept in contentDeepLinkUrl and the result
            // is set to -1.
            for (Menu menu: iWebView.getMenuList()) {
                if (menu != null){
                    if (menu.getIdentifier().equalsIgnoreCase(item)) {
                        iWebView.setCurrentItem(position);
                        return;
                    }
                }
                position++;
            }
            AppFeedManager.contentDeepLinkUrl = deeplinkPath;
            iWebView.setWebResult(-1);
        }
    }

    /**
     * When a deeplinked menu was accessed and is marked last viewed, it stores a URL under "<its
     * identifier>url" in the "LastViewed" preferences. That URL is built from the menu's custom
     * URL and the selected menu's identifier. Clearing isDeeplinkAccessed keeps it from being
     * written again. The result -1 is set in every case.
     */
    public void performClickOnHomeMenuOption() {

        if (AppConstants.currDeeplinkMenu != null && AppConstants.isDeeplinkAccessed) {
            if (AppConstants.currDeeplinkMenu.isLastViewed()) {
                String identifer = iWebView.getSelectedMenu().getIdentifier();
                SharedPreferences sp = iWebView.getSharedPreferenceObject("LastViewed");
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(AppConstants.currDeeplinkMenu.getIdentifier() + "url", AppUtils.getDeeplinkUrl(AppConstants.currDeeplinkMenu.getCustomUrl(), identifer));
                editor.commit();
                AppConstants.isDeeplinkAccessed = false;
            }
        }
        iWebView.setWebResult(-1);
    }

    /**
     * Logs the clippings event first, then chooses between cropping and the unable-to-crop alert.
     * With metering, the metering rules for the selected menu decide; without it, only the view's
     * lock state does.
     */
    public void performClickOnImageCropOption() {
        GoogleAnalyaticHandler.logEventToGA("Share", "Clippings (Scissors) Button", "");
        if (MeteringManager.isMeteringExist()) {
            if (MeteringManager.isAllowedSavedAndSharingInCaseOfMetereing(false, iWebView.getSelectedMenu().getIdentifier())) {
                iWebView.cropArticle();
            } else {
                iWebView.showAlertDialog(R.string.msg_for_unable_to_crop);
            }
        } else {
            if (iWebView.isLocked()) {
                iWebView.showAlertDialog(R.string.msg_for_unable_to_crop);
            } else {
                iWebView.cropArticle();
            }
        }
    }
}
