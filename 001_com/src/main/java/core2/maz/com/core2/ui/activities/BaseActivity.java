package core2.maz.com.core2.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.features.purchases.PurchaseHelper;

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
     * A purchase that waited for the user to sign in or register (PurchaseHelper's prompt, request
     * 222, with the product and its type) goes on once the user has.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 222 && resultCode == RESULT_OK && data != null
                && !TextUtils.isEmpty(data.getStringExtra(AppConstants.IS_SKU_DATA))) {
            PurchaseHelper.getInstance().startPurchaseProcess(this, data.getStringExtra(AppConstants.IS_SKU_DATA),
                    data.getStringExtra(AppConstants.IS_TYPE_DATA), false);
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
