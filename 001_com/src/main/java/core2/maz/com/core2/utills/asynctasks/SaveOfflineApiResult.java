package core2.maz.com.core2.utills.asynctasks;

import java.util.ArrayList;

import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.utills.AppUtils;

/**
 * Saves a list of articles for offline reading, each with its cover image. Callers run
 * doInBackground on the thread they choose.
 */
public class SaveOfflineApiResult {

    private final ArrayList<Menu> menus;
    private final boolean isSingleArticle;

    public SaveOfflineApiResult(ArrayList<Menu> menus, boolean isSingleArticle) {
        this.menus = menus;
        this.isSingleArticle = isSingleArticle;
    }

    public void doInBackground() {
        for (Menu menu : menus) {
            AppUtils.savedArticleForOffline(menu, isSingleArticle);
            if (menu.getImage() != null) {
                AppUtils.saveImageForOffline(menu);
            }
        }
    }
}
