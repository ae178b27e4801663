package core2.maz.com.core2.features.usersync;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPICallback;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.data.api.responsemodel.SaveEntitlementRequestModel;
import core2.maz.com.core2.data.api.responsemodel.SaveEntitlementResponseModel;
import core2.maz.com.core2.data.model.ResponseModel;
import core2.maz.com.core2.data.model.PurchaseBean;
import core2.maz.com.core2.data.model.SendReceiptToServerRequest;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.features.tvod.TvodApiManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.ui.themes.interstitial.SaveEntitlementCallback;
import core2.maz.com.core2.utills.OnApiSuccessListener;
import core2.maz.com.core2.utills.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The user's purchase records (store purchases, subscriptions and print subscriptions), kept on the
 * device, and their sync with the user account on the app's server (receipts of a logged-in user).
 */
public class PurchaseSynUtils {

    private static final String TAG = "PurchaseSynUtils";
    private static final String PREFERENCE_NAME = "PurchaseRecords";
    private static final String KEY_RECORDS = "records";
    private static final String PROVIDER_PRINT = "print";

    private static SharedPreferences getPreferences() {
        return MyApplication.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static ArrayList<PurchaseBean> getPurchasedStoredRecords() {
        String json = getPreferences().getString(KEY_RECORDS, null);
        ArrayList<PurchaseBean> records = null;
        if (!TextUtils.isEmpty(json)) {
            records = new Gson().fromJson(json, new TypeToken<ArrayList<PurchaseBean>>() {
            }.getType());
        }
        return records != null ? records : new ArrayList<>();
    }

    /**
     * Saves the whole list; null removes every record.
     */
    public static void savePurchasesRecord(ArrayList<PurchaseBean> records) {
        if (records == null) {
            getPreferences().edit().remove(KEY_RECORDS).apply();
        } else {
            getPreferences().edit().putString(KEY_RECORDS, new Gson().toJson(records)).apply();
        }
    }

    /**
     * Adds a record; one with the same sku and kind (IAP or subscription) is replaced.
     */
    public static void storePurchasesRecord(PurchaseBean purchaseBean) {
        ArrayList<PurchaseBean> records = getPurchasedStoredRecords();
        if (!TextUtils.isEmpty(purchaseBean.getSkuCode())) {
            Iterator<PurchaseBean> iterator = records.iterator();
            while (iterator.hasNext()) {
                PurchaseBean record = iterator.next();
                if (purchaseBean.getSkuCode().equalsIgnoreCase(record.getSkuCode()) && purchaseBean.isIap() == record.isIap()) {
                    iterator.remove();
                }
            }
        }
        records.add(purchaseBean);
        savePurchasesRecord(records);
    }

    /**
     * An active print record whose end date has not passed.
     */
    public static boolean isPrintSubActive() {
        long now = System.currentTimeMillis();
        for (PurchaseBean record : getPurchasedStoredRecords()) {
            if (record.isActive() && PROVIDER_PRINT.equalsIgnoreCase(record.getProvider()) && record.getExpiracyDateTime() > now) {
                return true;
            }
        }
        return false;
    }

    public static void logoutPrintSubscription() {
        ArrayList<PurchaseBean> records = getPurchasedStoredRecords();
        Iterator<PurchaseBean> iterator = records.iterator();
        while (iterator.hasNext()) {
            if (PROVIDER_PRINT.equalsIgnoreCase(iterator.next().getProvider())) {
                iterator.remove();
            }
        }
        savePurchasesRecord(records);
    }

    /**
     * The store reports no active subscription: every subscription record but print ones turns
     * inactive.
     */
    public static void resetIsActiveForAllSubscriptionExceptPrintSub() {
        ArrayList<PurchaseBean> records = getPurchasedStoredRecords();
        for (PurchaseBean record : records) {
            if (!record.isIap() && !PROVIDER_PRINT.equalsIgnoreCase(record.getProvider())) {
                record.setActive(false);
            }
        }
        savePurchasesRecord(records);
    }

    /**
     * A cancelled store purchase: an IAP record is removed, a subscription turns inactive.
     */
    public static void cancelIapOrSubscription(String sku, boolean isIap) {
        ArrayList<PurchaseBean> records = getPurchasedStoredRecords();
        Iterator<PurchaseBean> iterator = records.iterator();
        while (iterator.hasNext()) {
            PurchaseBean record = iterator.next();
            if (sku.equalsIgnoreCase(record.getSkuCode()) && record.isIap() == isIap) {
                if (isIap) {
                    iterator.remove();
                } else {
                    record.setActive(false);
                }
            }
        }
        savePurchasesRecord(records);
    }

    /**
     * Fetches the purchases of the store account again after a login, sending their receipts to the
     * user's account when asked.
     */
    public static void callGetPurchasesMadeByUser(boolean sendReceipts) {
        PurchaseHelper.getInstance().fetchAllPurchases("", sendReceipts);
    }

    /**
     * Links the stored print subscription to the user who has just logged in.
     */
    public static void linkPrintSubToLoginAppUserRequest() {
        PurchaseHelper.getInstance().sendPurchasesToMazServer();
    }

    /**
     * Sends a Google Play receipt to the account of the logged-in user.
     */
    public static void createRequestForSendReceiptOnServer(boolean isIap, String purchaseToken, String sku, String orderId, Activity activity) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("platform", "android");
        body.put("type", isIap ? "inapp" : "subs");
        body.put("receipt", purchaseToken);
        body.put("product_id", sku);
        body.put("order_id", orderId);
        sendReceipt(body);
        SaveEntitlementRequestModel model = AppConstants.entitlementRequestModel;
        if (model != null) {
            model.setPurchase_token(purchaseToken);
            model.setOrder_id(orderId);
        }
        saveTvodEntitlement(sku, activity);
    }

    /**
     * Sends an Amazon receipt to the account of the logged-in user.
     */
    public static void callSendReceiptToServer(SendReceiptToServerRequest request, Activity activity) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("platform", "amazon");
        body.put("receipt", request.getReceipt_id());
        body.put("customer_id", request.getCustomer_id());
        body.put("product_id", request.getProduct_id());
        sendReceipt(body);
        SaveEntitlementRequestModel model = AppConstants.entitlementRequestModel;
        if (model != null) {
            model.setReceipt_id(request.getReceipt_id());
            model.setCustomer_id(request.getCustomer_id());
        }
        saveTvodEntitlement(request.getProduct_id(), activity);
    }

    /**
     * A TVOD app saves the purchase as the user's entitlement (the request that the purchase screen
     * left in AppConstants for this product), then reads the entitlements again so that the lock
     * opens, and the purchase screen closes with RESULT_OK; a refusal is shown there.
     */
    private static void saveTvodEntitlement(String sku, Activity activity) {
        SaveEntitlementRequestModel model = AppConstants.entitlementRequestModel;
        if (!AppConstants.isTvodApp() || model == null || !TextUtils.equals(sku, model.getProduct_id())) {
            return;
        }
        AppConstants.entitlementRequestModel = null;
        TvodApiManager.INSTANCE.saveEntitlement(model, new SaveEntitlementCallback() {
            @Override
            public void onEntitlementSaveSuccess(@NonNull SaveEntitlementResponseModel response) {
                TvodApiManager.INSTANCE.getEntitlement(new OnApiSuccessListener() {
                    @Override
                    public void onSuccess() {
                        if (activity != null) activity.runOnUiThread(() -> {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        });
                    }

                    @Override
                    public void onError() {
                    }
                });
            }

            @Override
            public void onEntitlementSaveFailed(@NonNull String error) {
                if (activity != null) activity.runOnUiThread(() -> UiUtil.showAlertDialog(activity, error, false, ""));
            }
        });
    }

    private static void sendReceipt(HashMap<String, Object> body) {
        String userId = PersistentManager.getUserId();
        if (!PersistentManager.isUserAuthenticationDone() || TextUtils.isEmpty(userId)) {
            return;
        }
        body.put("auth_code", PersistentManager.getAuthToken());
        MazConnectAPIClient.getRequest().sendReceipt(userId, body).enqueue(new MazConnectAPICallback<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel response) {
                Log.d(TAG, "sendReceipt: sent");
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, "sendReceipt: " + error);
            }
        });
    }
}
