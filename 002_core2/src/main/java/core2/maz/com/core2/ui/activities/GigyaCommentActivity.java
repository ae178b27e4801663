package core2.maz.com.core2.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import core2.maz.com.core2.R;

/**
 * Comments of one article (Gigya comments plugin): the category id and the article id come from
 * the article's source url (extras "catId" and "articleId"), the site key from kGigyaAPIKey.
 * WebActivity shows the comment icon only while that key is set.
 */
public class GigyaCommentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(R.string.comments);
        String apiKey = getString(R.string.kGigyaAPIKey);
        String catId = getIntent().getStringExtra("catId");
        String articleId = getIntent().getStringExtra("articleId");
        // Without a key or ids there is no comment stream to show.
        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(catId) || TextUtils.isEmpty(articleId)) {
            finish();
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, commentsPage(apiKey, catId, articleId), "text/html", "UTF-8", null);
    }

    private static String commentsPage(String apiKey, String catId, String articleId) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<script src=\"https://cdns.gigya.com/js/gigya.js?apikey=" + Uri.encode(apiKey) + "\"></script>"
                + "</head><body><div id=\"comments\"></div><script>"
                + "gigya.comments.showCommentsUI({categoryID: '" + jsText(catId) + "', streamID: '"
                + jsText(articleId) + "', containerID: 'comments'});"
                + "</script></body></html>";
    }

    /** The ids come from a url: only letters, digits, '-' and '_' are kept inside the script text. */
    private static String jsText(String value) {
        return value.replaceAll("[^A-Za-z0-9_-]", "");
    }
}
