package core2.maz.com.core2.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. A subclass that names its layout in getLayoutResource gets it set as
 * content view in onCreate; the others set their own.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The product id of the purchase in progress, set by PurchaseHelper before the store flow
     * starts.
     */
    public static String sku;

    /**
     * Layout of the screen, or 0 when the subclass sets its content view itself.
     */
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutResource() != 0) {
            setContentView(getLayoutResource());
        }
    }

    /**
     * Url of a toolbar/tab icon from the feed, trimmed; blank gives null (nothing to load).
     */
    public String prepareTabUrl(String url) {
        if (url == null || TextUtils.isEmpty(url.trim())) {
            return null;
        }
        return url.trim();
    }
}
