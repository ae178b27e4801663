/*
 * Drives Google Play Billing through one static BillingClient that is shared by all instances.
 * initialize builds that client with the calling instance as its purchase listener, stores the
 * public key and PurchaseHelper, and on setup restores purchases for users who are not
 * authenticated. startPurchase records the launching activity, product type and flags in static
 * fields, looks up SKU details and launches the billing flow. Play then calls onPurchasesUpdated,
 * which sends purchases through handlePurchases for a signature check and acknowledgement, and
 * then through savePurchaseResponse into the in-app or subscription save path. restorePurchases
 * re-reads owned purchases of both types; the remaining static helpers cache prices, consume
 * history and end the connection. Every static helper that uses billingClient needs initialize to
 * have run first.
 */
package core2.maz.com.core2.features.purchases.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.responsemodel.INAppPurchasesJsonModel;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.GooglePurchase;
import core2.maz.com.core2.data.model.PurchaseBean;
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler;
import core2.maz.com.core2.features.apprate.AppRatePreference;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.features.tracking.MazReporting;
import core2.maz.com.core2.features.usersync.PurchaseSynUtils;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.ui.themes.interstitial.MorePurchaseOptionsActivity;
import core2.maz.com.core2.ui.themes.interstitial.SubscriptionsDurationsScreenActivity;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.GenericUtilsKt;
import core2.maz.com.core2.utills.asynctasks.FillNearestIssueToDuration;
import core2.maz.com.core2.utills.exception.CoreException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePurchaseManager implements PurchasesUpdatedListener {
    public static final String TAG = "GooglePurchaseManager";
    /**
     * Null until initialize runs; the static query methods dereference it without a check, so
     * initialize must come first.
     */
    private static BillingClient billingClient;
    private static String base64EncodedPublicKey;
    /**
     * Set by startPurchase; after a completed in-app purchase it triggers one
     * sendPurchasesToMazServer call and is then cleared.
     */
    private static boolean mIsShowInApp;
    /**
     * Stored only by initialize; the save paths use the static activity instead.
     */
    private Context context;

    /**
     * Consume the past in-app purchases of the given product.
     */

    public static void consumeAllPurchases(String skuId) {
        // Reads only in-app history, so subscriptions are never consumed here; each record whose
        // productId equals skuId and that has a token is consumed, and with a null listener the
        // consume result is not observed.
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !AppUtils.isEmpty(list)) {
                    INAppPurchasesJsonModel dataModel = new INAppPurchasesJsonModel();
                    Type productJsonModel = new TypeToken<INAppPurchasesJsonModel>() {
                    }.getType();
                    for (PurchaseHistoryRecord purchaseHistory : list) {
                        if (purchaseHistory.getOriginalJson() != null) {
                            // Each record's raw JSON is parsed with Gson; a record with null JSON
                            // is skipped and leaves the previous model in place.
                            dataModel = new Gson().fromJson(purchaseHistory.getOriginalJson(), productJsonModel);

                            if (dataModel.getProductId() != null) {
                                if (dataModel.getProductId().equals(skuId) && dataModel.getPurchaseToken() != null) {
                                    billingClient.consumeAsync(ConsumeParams.newBuilder().
                                            setPurchaseToken(dataModel.getPurchaseToken()).build(), null);
                                }
                            }
                        }
                    }
                    // Logs the last parsed model, or the empty initial model when no record had
                    // JSON.
                    Log.e("Model Data:- ", dataModel.toString());
                }

            }
        });

    }

    public static void endConnection() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * CONNECTING counts as connected, so initialize does not replace a client that is still in its
     * handshake.
     */
    public static boolean getBillingClientConnectionState() {
        if (billingClient != null)
            return (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED || billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTING);

        return false;
    }

    /**
     * The second argument is the SKU type string sent to Play, such as BillingClient.SkuType.INAPP
     * or SUBS.
     */
    public static void getPurchaseDetail(ArrayList<String> feedProductIds, String inapp) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(feedProductIds).setType(inapp);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (skuDetailsList != null) {
                                try {
                                    if (!skuDetailsList.isEmpty()) {
                                        for (SkuDetails skuDetail : skuDetailsList) {
                                            // getString throws JSONException on a missing key, and
                                            // the catch sits outside the loop, so one bad entry
                                            // stops caching for the rest of the list.
                                            JSONObject jsonObject = new JSONObject(skuDetail.getOriginalJson());
                                            String price = jsonObject.getString("price");
                                            String productId = jsonObject.getString("productId");
                                            String description = jsonObject.getString("description");

                                            // Caches each price string under its product id; only
                                            // successful OK responses with a non-empty list reach
                                            // this.
                                            CachingManager.setPriceList(productId, price);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Starts two independent async queries, in-app and then subscriptions; their callbacks can
     * finish in either order. screenName is used only for the analytics event, and isReceipts
     * decides whether each restored purchase is uploaded.
     */
    public static void restorePurchases(final String screenName, final boolean isReceipts) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !AppUtils.isEmpty(list)) {
                    try {
                        if (!TextUtils.isEmpty(screenName))
                            GoogleAnalyaticHandler.logEventToGA("Purchases", "Restore Purchases - " + screenName, "");
                        for (Purchase purchase : list) {
                            // A failed signature check returns from the callback, so the remaining
                            // in-app purchases in the list are not restored.
                            if (!GoogleSecurityFile.verifyPurchase(base64EncodedPublicKey, purchase.getOriginalJson(), purchase.getSignature())) {
                                return;
                            }
                            if (AppConfig.IS_STAGING) {
                                Log.d(TAG, "onPurchaseHistoryResponseIap: " + purchase.getOriginalJson());
                            }
                            JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                            String sku = jsonObject.getString("productId");

                            long purchaseTime = jsonObject.getLong("purchaseTime");
                            PurchaseBean purchaseBean = new PurchaseBean();
                            purchaseBean.setIap(true);
                            purchaseBean.setSkuCode(sku);
                            purchaseBean.setPurchaseDateTime(purchaseTime);
                            // Each verified in-app purchase is stored again as an entitlement,
                            // using its purchaseTime from the JSON.
                            PurchaseHelper.getInstance().insertEntitlement(purchaseBean);

                            MazReporting.sendActiveSubScriber();
                            if (isReceipts)
                                PurchaseSynUtils.createRequestForSendReceiptOnServer(true, jsonObject.getString("purchaseToken"), jsonObject.getString("productId"), jsonObject.getString("orderId"), null);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Unable to retrieve data from response");
                    }
                }
            }
        });


        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                // Records whether at least one verified subscription was stored, for the reset
                // check at the end of the callback.
                boolean validPurchaseFound = false;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !AppUtils.isEmpty(list)) {
                    try {
                        for (Purchase purchase : list) {
                            if (!GoogleSecurityFile.verifyPurchase(base64EncodedPublicKey, purchase.getOriginalJson(), purchase.getSignature())) {
                                Log.d(TAG, "Error : Invalid Purchase: ");
                                // Returning here also skips the reset below, so a bad signature
                                // leaves the existing subscription flags untouched.
                                return;
                            }
                            if (AppConfig.IS_STAGING) {
                                Log.d(TAG, "onPurchaseHistoryResponseSubs: " + purchase.getOriginalJson());
                            }
                            validPurchaseFound = true;
                            GooglePurchase googlePurchase = new GooglePurchase(purchase.getOriginalJson(), null);
                            // Uses the static helper that initialize set; the JSON is parsed
                            // without a public key, unlike the live purchase path.
                            purchaseHelper.insertGoogleAppPurchase(googlePurchase, true, false);
                            MazReporting.sendActiveSubScriber();
                            if (isReceipts)
                                PurchaseSynUtils.createRequestForSendReceiptOnServer(false, googlePurchase.getToken(), googlePurchase.getSku(), googlePurchase.getOrderId(), null);
                            // For feeds without all-access subscriptions, doInBackground is called
                            // directly, so it runs on this callback's thread.
                            if (!CachingManager.getAppFeed().isSubscriptionAllAccess())
                                new FillNearestIssueToDuration(googlePurchase.getPurchaseTime()).doInBackground();
                        }
                    } catch (JSONException | CoreException e) {
                        Log.e(TAG, "Unable to retrieve data from response");
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && AppUtils.isEmpty(list)) {
                    // An OK response with no subscriptions resets active flags for an
                    // authenticated user only when the utility check finds no valid active
                    // subscription.
                    if (PersistentManager.isUserAuthenticationDone() && !GenericUtilsKt.checkValidPurchaseHaveActiveSubOrNot()) {
                        PurchaseSynUtils.resetIsActiveForAllSubscriptionExceptPrintSub();
                    }
                }
                // For a user who is not authenticated, any OK response with no verified
                // subscription resets the active flags; an empty list therefore reaches this
                // branch and not the one above.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !validPurchaseFound && !PersistentManager.isUserAuthenticationDone()) {
                    PurchaseSynUtils.resetIsActiveForAllSubscriptionExceptPrintSub();
                }
            }
        });

    }

    /**
     * Handle a notification that we are now entitled to the in-app product.
     */

    private void saveIapPurchaseResponse(final String purchase) {
        try {
            // A missing key throws JSONException, which is only logged; nothing after that point
            // runs, so the entitlement, analytics and upload are skipped together.
            JSONObject jsonObject = new JSONObject(purchase);
            String sku = jsonObject.getString("productId");

            long purchaseTime = jsonObject.getLong("purchaseTime");
            String purchaseToken = jsonObject.getString("purchaseToken");
            String orderId = jsonObject.getString("orderId");
            PurchaseBean purchaseBean = new PurchaseBean();
            purchaseBean.setIap(true);
            purchaseBean.setSkuCode(sku);
            purchaseBean.setPurchaseDateTime(purchaseTime);
            purchaseHelper.insertEntitlement(purchaseBean);
            GoogleAnalyaticHandler.purchaseLogEvent(sku);

            MazReporting.sendActiveSubScriber();
            // Uploads as in-app (true) and passes the activity stored by startPurchase.
            PurchaseSynUtils.createRequestForSendReceiptOnServer(true, purchaseToken, sku, orderId, comingFromActivity);
            if (mIsShowInApp) {
                mIsShowInApp = false;
                purchaseHelper.sendPurchasesToMazServer();
            }
            // Clears the purchased-check flag and the metering CTA cache so later checks see the
            // new entitlement.
            AppConstants.isSubscritpionPurchasedChecked = false;
            MeteringManager.clearCtaCahce();
        } catch (JSONException e) {
            Log.d(TAG, "saveIapPurchaseResponse: " + e.toString());
        }

    }


    private void savePurchaseResponse(String purchaseType, Purchase purchase) {
        // Any type string other than INAPP or SUBS is ignored without saving.
        if (BillingClient.SkuType.INAPP.equals(purchaseType)) {
            saveIapPurchaseResponse(purchase.getOriginalJson());
        } else if (BillingClient.SkuType.SUBS.equals(purchaseType)) {
            saveSubPurchaseResponse(purchase.getOriginalJson());
        }
    }

    private void saveSubPurchaseResponse(String purchase) {
        try {
            // Built with the public key here, while the restore path passes null.
            GooglePurchase purchaseModel = new GooglePurchase(purchase, base64EncodedPublicKey);
            purchaseHelper.insertGoogleAppPurchase(purchaseModel, true, true);
            // isIntentFromReact was stored by the most recent startPurchase.
            GoogleAnalyaticHandler.subscriptionLogEvent(purchaseModel.getSku(), isIntentFromReact);
            JSONObject jsonObject = new JSONObject(purchase);
            MazReporting.sendActiveSubScriber();
            PurchaseSynUtils.createRequestForSendReceiptOnServer(true, jsonObject.getString("purchaseToken"), jsonObject.getString("productId"), jsonObject.getString("orderId"), comingFromActivity);
            MeteringManager.clearCtaCahce();
            // Runs after the receipt upload has been requested; for non-all-access feeds this
            // fills the issue for the purchase time on the current thread.
            if (!CachingManager.getAppFeed().isSubscriptionAllAccess())
                new FillNearestIssueToDuration(purchaseModel.getPurchaseTime()).doInBackground();
            /**
             *  Record that the user purchased a subscription.
             */
            AppRatePreference.setIsSubscriptionPurchase(true);
        } catch (JSONException | CoreException e) {
            Log.d(TAG, "saveSubPurchaseResponse: " + e.toString());
        }
    }


    /**
     * startPurchase sets these, and onPurchasesUpdated and the save methods read them later, so
     * only one purchase flow is tracked at a time; a second startPurchase overwrites the first
     * one's values.
     */
    private static Activity comingFromActivity;
    private static PurchaseHelper purchaseHelper;
    private static String purchaseType;
    private static boolean isIntentFromReact;

    /**
     * Always returns true, once the async SKU lookup has started; the outcome of the purchase
     * arrives later in onPurchasesUpdated.
     */
    public static boolean startPurchase(final Activity activity, String sku, final String purchaseType, String planName, final boolean mIsShowInApp, boolean fromReact) {
        comingFromActivity = activity;
        GooglePurchaseManager.purchaseType = purchaseType;
        GooglePurchaseManager.mIsShowInApp = mIsShowInApp;
        GooglePurchaseManager.isIntentFromReact = fromReact;


        List<String> products = new ArrayList<>();
        products.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(products).setType(purchaseType);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Only one SKU was requested, so only the first detail entry is used
                            // to launch the flow.
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                BillingFlowParams params =
                                        BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetailsList.get(0))
                                                .build();
                                billingClient.launchBillingFlow(activity, params);
                            } else {
                                // When the SKU is unknown or the lookup fails, only the two known
                                // interstitial activities get their dialog dismissed; other
                                // activities are left as they are.
                                Log.d(TAG, "onSkuDetailsResponse: Purchase Item not Found");
                                if (comingFromActivity != null) {
                                    if (comingFromActivity instanceof MorePurchaseOptionsActivity)
                                        ((MorePurchaseOptionsActivity) comingFromActivity).dialogDismiss();
                                    else if (comingFromActivity instanceof SubscriptionsDurationsScreenActivity)
                                        ((SubscriptionsDurationsScreenActivity) comingFromActivity).dialogDismiss();
                                }
                            }
                        } else {
                            Log.d(TAG, "onSkuDetailsResponse:  Error " + billingResult.getDebugMessage());
                            if (comingFromActivity != null) {
                                if (comingFromActivity instanceof MorePurchaseOptionsActivity)
                                    ((MorePurchaseOptionsActivity) comingFromActivity).dialogDismiss();
                                else if (comingFromActivity instanceof SubscriptionsDurationsScreenActivity)
                                    ((SubscriptionsDurationsScreenActivity) comingFromActivity).dialogDismiss();
                            }
                        }
                    }
                });
        return true;
    }


    /**
     * consumeNonConsumable is true only for fresh results from onPurchasesUpdated; purchases
     * re-queried after ITEM_ALREADY_OWNED are saved without acknowledgement. A failed signature
     * check returns from the method and stops the rest of the batch.
     */
    void handlePurchases(List<Purchase> purchases, final String purchaseType, boolean consumeNonConsumable) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                if (!GoogleSecurityFile.verifyPurchase(base64EncodedPublicKey, purchase.getOriginalJson(), purchase.getSignature())) {
                    Log.d(TAG, "handlePurchases: Error : Invalid Purchase");
                    return;
                }
                // Grant entitlement to the user.
                // Acknowledge the purchase if it hasn't already been acknowledged.
                if (consumeNonConsumable) {
                    // Only unacknowledged purchases are acknowledged; a failure is logged and not
                    // retried.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                } else {
                                    Log.d(TAG, "onAcknowledgePurchaseResponse: Failed to acknowledge purchase");
                                }
                            }
                        });
                    }
                }
                // Runs right after the acknowledgement request, without waiting for its async
                // result.
                savePurchaseResponse(purchaseType, purchase);
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // Pending and unspecified purchases are logged only and not saved; they come back
                // through a later update or query.
                Log.d(TAG, "handlePurchases: Purchase is Pending. Please complete Transaction");
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                Log.d(TAG, "handlePurchases: Purchase Status Unknown");
            }
        }
    }

    public void initialize(final Context context, String publicKey) {
        // While a client is connected or connecting, the call returns early and keeps the existing
        // client, its listener instance and the stored key.
        if (getBillingClientConnectionState()) return;
        // Play Billing requires enablePendingPurchases, which lets PENDING purchases reach
        // handlePurchases.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        this.context = context;
        base64EncodedPublicKey = publicKey;
        purchaseHelper = PurchaseHelper.getInstance();


        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Restores without uploading receipts, and only for users who are not
                // authenticated; the setup result is not inspected here.
                if (!PersistentManager.isUserAuthenticationDone()) {
                    GooglePurchaseManager.restorePurchases("", false);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }


        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        Log.d(TAG, "onPurchasesUpdated: ResponseCode: " + billingResult.getResponseCode());


        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Uses the type stored by the last startPurchase, so the save path matches the product
            // being bought.
            handlePurchases(purchases, purchaseType, true);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // For an already-owned item, owned purchases of both types are queried again and
            // saved; the response code of these queries is not checked before handlePurchases.
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                    handlePurchases(list, BillingClient.SkuType.INAPP, false);
                }
            });


            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                    handlePurchases(list, BillingClient.SkuType.SUBS, false);
                }
            });

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "onPurchasesUpdated: Purchase Canceled");
            // Cancelling dismisses the progress dialog on the two known interstitial activities.
            if (comingFromActivity != null) {
                if (comingFromActivity instanceof MorePurchaseOptionsActivity)
                    ((MorePurchaseOptionsActivity) comingFromActivity).dialogDismiss();
                else if (comingFromActivity instanceof SubscriptionsDurationsScreenActivity)
                    ((SubscriptionsDurationsScreenActivity) comingFromActivity).dialogDismiss();
            }
        } else {
            // Any other response code is only logged, and no dialog is dismissed.
            Log.d(TAG, "onPurchasesUpdated: Error " + billingResult.getDebugMessage());
        }
    }
}
