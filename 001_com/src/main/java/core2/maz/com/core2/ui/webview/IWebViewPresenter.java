package core2.maz.com.core2.ui.webview;

/**
 * The actions of a reader page: its option sheet (home, clip) and links inside the article.
 */
public interface IWebViewPresenter {

    void performClickOnHomeMenuOption();

    void performClickOnContentMenuOption(String deeplinkPath);

    void performClickOnImageCropOption();
}
