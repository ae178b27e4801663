/*
 * Builds the store screen from the cached app feed: a button for each subscription that has in-app
 * purchase data, each starting a subscription purchase, plus a restore button and a skip button
 * that shows only when the "allow_skip" extra is true. A local "purchase-success" broadcast is
 * registered in onCreate and unregistered in onDestroy. It sets RESULT_OK, then opens the main
 * screen when "from_react" is true, or else just closes. Skip and the "from_react" path both clear
 * the task, so the main screen becomes its only activity.
 */
package core2.maz.com.core2.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.Subscriptions;
import core2.maz.com.core2.features.purchases.PurchaseHelper;

import java.util.ArrayList;

/**
 * The store screen: one button per subscription of the feed (with its store price once known) that
 * starts the purchase through PurchaseHelper, and a restore button. A purchase that succeeds (the
 * "purchase-success" broadcast) returns RESULT_OK; opened from onboarding, it goes on to the main
 * screen.
 */
public class SubscriptionActivity extends BaseActivity {

    private final BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The result is set before finishing or opening the main screen, so the caller
            // receives it in both cases.
            SubscriptionActivity.this.setResult(RESULT_OK);
            if (getIntent().getBooleanExtra("from_react", false)) {
                openMainScreen();
            } else {
                finish();
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_subscription;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = findViewById(R.id.subscriptionList);
        TextView emptyText = findViewById(R.id.subscriptionEmptyText);
        Button restoreButton = findViewById(R.id.subscriptionRestoreButton);
        Button skipButton = findViewById(R.id.subscriptionSkipButton);

        Feed feed = CachingManager.getAppFeed();
        // With no feed or no subscriptions the list stays empty, and the empty text below is
        // shown.
        ArrayList<Subscriptions> subscriptions = feed != null ? feed.getSubscriptions() : null;
        if (subscriptions != null) {
            for (Subscriptions subscription : subscriptions) {
                // Without in-app data there is no product id to buy, so the entry gets no button.
                if (subscription.getIap() == null) {
                    continue;
                }
                // Captured for each pass of the loop, so each button buys its own product.
                String sku = subscription.getIap().getIdentifier();
                Button button = new Button(this);
                button.setText(getSubscriptionLabel(sku, subscription.getIap().getPrice()));
                button.setOnClickListener(v -> PurchaseHelper.getInstance().startPurchaseProcess(this, sku, "subs", false, true));
                list.addView(button);
            }
        }
        // Counts the buttons actually added, so a feed whose subscriptions all lack in-app data
        // still shows the empty text.
        emptyText.setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        restoreButton.setOnClickListener(v -> PurchaseHelper.getInstance().fetchAllPurchases("Subscription", true));
        skipButton.setVisibility(getIntent().getBooleanExtra("allow_skip", false) ? View.VISIBLE : View.GONE);
        skipButton.setOnClickListener(v -> openMainScreen());
        LocalBroadcastManager.getInstance(this).registerReceiver(purchaseReceiver, new IntentFilter("purchase-success"));
    }

    /**
     * The store's price when it has answered for this product, else the feed's.
     */
    private String getSubscriptionLabel(String sku, String feedPrice) {
        // Example: with a cached store price "4.99" for this sku, the label is the subscribe text
        // plus " 4.99"; with no store price and no feed price, it is the subscribe text alone.
        String price = CachingManager.getPriceList().get(sku);
        if (price == null) {
            price = feedPrice;
        }
        return price != null ? getString(R.string.subscribe) + " " + price : getString(R.string.subscribe);
    }

    private void openMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task means back from the main screen returns neither here nor to the screen
        // that opened this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(purchaseReceiver);
        super.onDestroy();
    }
}
