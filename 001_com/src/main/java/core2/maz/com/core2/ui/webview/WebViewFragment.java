package core2.maz.com.core2.ui.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.api.responsemodel.Book;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.UiUtil;
import core2.maz.com.core2.utills.customviews.ObservableWebView;

import java.io.File;
import java.util.ArrayList;

/**
 * One page of WebViewActivity: the article of one item. It shows the chapter of the local
 * book (Hpubs/<issue>/book.json) at the page's position when the book is there, else the article
 * saved for offline reading (Archive/<item>.html), else the item's content url. Links with the
 * app's own scheme are deeplinks and go to the presenter.
 */
public class WebViewFragment extends Fragment implements IWebView {

    private static final String KEY_MENU = "menu";
    private static final String KEY_POSITION = "position";

    IWebViewPresenter presenter;
    ObservableWebView webView;
    private Menu menu;
    private int position;

    public static WebViewFragment newInstance(Menu menu, int position) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_MENU, menu);
        args.putInt(KEY_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menu = (Menu) requireArguments().getSerializable(KEY_MENU);
        position = requireArguments().getInt(KEY_POSITION);
        presenter = new WebViewPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.web_view_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String scheme = Uri.parse(url).getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                        || "file".equalsIgnoreCase(scheme)) {
                    return false;
                }
                presenter.performClickOnContentMenuOption(url);
                return true;
            }
        });
        String pageUrl = getPageUrl();
        if (pageUrl != null) {
            webView.loadUrl(pageUrl);
        }
    }

    /**
     * Local book chapter, then saved article, then content url; null when the item has none.
     */
    String getPageUrl() {
        Menu parent = AppFeedManager.getParent(menu.getIdentifier());
        if (parent != null) {
            File bookFolder = FileManager.getFolderOnExternalDirectory("Hpubs/" + parent.getIdentifier());
            Book book = AppUtils.getBook(bookFolder.getAbsolutePath());
            if (book != null && book.getChapters() != null && position < book.getChapters().size()) {
                File chapter = new File(bookFolder, book.getChapters().get(position).getUrl());
                if (chapter.exists()) {
                    return Uri.fromFile(chapter).toString();
                }
            }
        }
        File saved = new File(FileManager.getFolderOnExternalDirectory("Archive"), menu.getIdentifier() + ".html");
        if (saved.exists()) {
            return Uri.fromFile(saved).toString();
        }
        return menu.getContentUrl();
    }

    private WebViewActivity getWebViewActivity() {
        return (WebViewActivity) getActivity();
    }

    @Override
    public ArrayList<Menu> getMenuList() {
        return getWebViewActivity().getMenus();
    }

    @Override
    public void setCurrentItem(int position) {
        getWebViewActivity().setCurrentPage(position);
    }

    @Override
    public void setWebResult(int result) {
        getWebViewActivity().setResult(result);
        getWebViewActivity().finish();
    }

    @Override
    public Menu getSelectedMenu() {
        return menu;
    }

    @Override
    public SharedPreferences getSharedPreferenceObject(String name) {
        return requireContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public void cropArticle() {
        getWebViewActivity().cropArticle(webView, menu);
    }

    @Override
    public void showAlertDialog(int messageResId) {
        UiUtil.showAlertDialog(requireActivity(), getString(messageResId), false);
    }

    @Override
    public boolean isLocked() {
        return PurchaseHelper.getInstance().isLocked(AppFeedManager.getParent(menu.getIdentifier()));
    }
}
