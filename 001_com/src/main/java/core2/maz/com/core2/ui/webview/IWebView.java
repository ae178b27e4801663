package core2.maz.com.core2.ui.webview;

import android.content.SharedPreferences;

import core2.maz.com.core2.data.model.Menu;

import java.util.ArrayList;

/**
 * The reader page as WebViewPresenter sees it.
 */
public interface IWebView {

    /** The items of the reader, in page order. */
    ArrayList<Menu> getMenuList();

    /** Turns the reader to the page at this position. */
    void setCurrentItem(int position);

    /** Closes the reader with this result code for its starter. */
    void setWebResult(int result);

    /** The item of this page. */
    Menu getSelectedMenu();

    SharedPreferences getSharedPreferenceObject(String name);

    void cropArticle();

    void showAlertDialog(int messageResId);

    boolean isLocked();
}
