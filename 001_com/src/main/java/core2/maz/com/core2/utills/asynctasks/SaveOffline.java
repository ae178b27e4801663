package core2.maz.com.core2.utills.asynctasks;

import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.data.model.SaveHtmlResponseContainer;
import core2.maz.com.core2.utills.AppUtils;

/**
 * Saves one fetched article for offline reading: its page, resources and images. Callers run
 * doInBackground on the thread they choose.
 */
public class SaveOffline {

    private final boolean isSingleArticle;
    private final Menu menu;
    private final SaveHtmlResponseContainer response;

    public SaveOffline(boolean isSingleArticle, Menu menu, SaveHtmlResponseContainer response) {
        this.isSingleArticle = isSingleArticle;
        this.menu = menu;
        this.response = response;
    }

    /** A single article saves its own page; one of a section's articles saves with the others. */
    public void doInBackground() {
        if (isSingleArticle) {
            AppUtils.saveHtmlResponse(menu, response);
        } else {
            AppUtils.saveAllHtmlResponse(menu, response);
        }
    }
}
