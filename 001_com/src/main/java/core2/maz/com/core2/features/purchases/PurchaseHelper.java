/*
 * Central helper for in-app purchases: it sets up either the Amazon or the Google billing path,
 * starts purchases (asking for login first when required), restores purchases and stores purchase,
 * subscription and print-subscription records through PurchaseSynUtils. isLocked decides whether a
 * content item (a Menu) is gated. It checks these in order: a valid secret code, Bloomberg
 * subscription state, register-wall and print all-access flags, nearest-issue identifiers, a
 * stored IAP record, print-subscription date ranges, active subscriptions and duration-based
 * purchase windows. The stored records are the shared state that links the insert methods to the
 * check methods. The sku and type fields set by startPurchaseProcess are consumed once by the
 * login dialog's buttons.
 */
package core2.maz.com.core2.features.purchases;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.device.iap.PurchasingService;

import core2.maz.com.core2.R;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.data.api.requestmodel.AddSubscriptionModel;
import core2.maz.com.core2.data.api.requestmodel.AdditionalProviderData;
import core2.maz.com.core2.data.api.requestmodel.GoogleModel;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.GooglePurchase;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.data.model.PrintSubCredentialModel;
import core2.maz.com.core2.data.model.PrintSubDataModel;
import core2.maz.com.core2.data.model.PrintSubscribeData;
import core2.maz.com.core2.data.model.PurchaseBean;
import core2.maz.com.core2.data.model.ResponseModel;
import core2.maz.com.core2.data.model.SubscribeDataModel;
import core2.maz.com.core2.data.model.Subscriptions;
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler;
import core2.maz.com.core2.features.purchases.amazon.AmazonIapManager;
import core2.maz.com.core2.features.purchases.amazon.AmazonListner;
import core2.maz.com.core2.features.purchases.google.GooglePurchaseManager;
import core2.maz.com.core2.features.secretunlock.SecretUnlock;
import core2.maz.com.core2.features.tvod.TvodApiManager;
import core2.maz.com.core2.features.usersync.PurchaseSynUtils;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.ui.activities.BaseActivity;
import core2.maz.com.core2.ui.activities.ImageViewActivity;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.activities.PdfViewerActivity;
import core2.maz.com.core2.ui.activities.SubscriptionActivity;
import core2.maz.com.core2.ui.login.LoginActivity;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.BConnectPreference;
import core2.maz.com.core2.utills.CtaUtils;
import core2.maz.com.core2.utills.DateUtils;
import core2.maz.com.core2.utills.asynctasks.FillNearestIssueToDuration;
import core2.maz.com.core2.utills.exception.CoreException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseHelper {

    /**
     * Lazily created shared instance; callers reach it through getInstance, and the Amazon and
     * login-dialog state below lives on it.
     */
    public static PurchaseHelper instance;
    /**
     * Set only on the Amazon branch of startPurchaseProcess; insertEntitlement and
     * insertSubscription broadcast through it, so on Amazon a purchase must have been started
     * before those run.
     */
    Activity activity;
    private AmazonIapManager amazonIapManager;
    private AmazonListner purchasingListener;
    private String TAG = "PurchaseHelper";
    /**
     * Remembers the showIapIfSubs argument of the five-argument startPurchaseProcess, which is
     * forwarded to the Google purchase call.
     */
    private boolean mIsShowInApp = false;
    /**
     * Pending SKU and type kept between startPurchaseProcess and the login dialog;
     * performCTAButtonClickAction passes them to LoginActivity and then sets both to null, so they
     * are handed on once.
     */
    private String skuData = "";
    private String typeData = "";


    /**
     * Not synchronized; the first caller creates the instance and all later calls return that same
     * object.
     */
    public static PurchaseHelper getInstance() {
        if (instance == null)
            instance = new PurchaseHelper();
        return instance;
    }

    /**
     * Login is demanded before buying when the app forces it, or in a TVOD build whose user has
     * not yet authenticated.
     */
    private boolean checkLoginBeforePurchase() {
        return AppUtils.isForcedLoginBeforePurchase() || (AppConstants.isTvodApp() && !PersistentManager.isUserAuthenticationDone());
    }

    /***************************** Purchases Setup **********************************/

    public void purchasesSetup(Context context) {


        // On Amazon a TVOD build registers no purchasing listener, because its entitlements come
        // from TvodApiManager (see fetchAllPurchases).
        if (AppConstants.isAmazon) {
            if (!AppConstants.isTvodApp()) {
                amazonIapManager = new AmazonIapManager(context);
                purchasingListener = new AmazonListner(amazonIapManager);
                PurchasingService.registerListener(context, purchasingListener);
            }
        } else {
            // The licence key from AppConfig is passed as-is to the Google manager's initialize
            // call.
            String base64EncodedPublicKey = AppConfig.KGOOGLE_LICENSE_KEY;
            GooglePurchaseManager purchaseManager = new GooglePurchaseManager();
            purchaseManager.initialize(context, base64EncodedPublicKey);
        }


    }

    /***************************** Purchases Logics **********************************/

    public void insertGoogleAppPurchase(GooglePurchase purchase, boolean needToUpdateBloombergIfSub, boolean forSubscription) throws CoreException {
        // A null purchase is ignored: nothing is stored and nothing is broadcast.
        if (purchase != null) {
            // For Bloomberg, when asked to, the purchase token is also reported as a DIGITAL
            // subscription from provider GOOGLE, with the package name and product id attached.
            if (AppConstants.isBloomberg() && needToUpdateBloombergIfSub) {
                AddSubscriptionModel addSubscriptionModel = new AddSubscriptionModel();
                addSubscriptionModel.setProvider("GOOGLE");
                addSubscriptionModel.setType("DIGITAL");
                addSubscriptionModel.setSubscriptionId(purchase.getToken());

                AdditionalProviderData additionalProviderData = new AdditionalProviderData();
                GoogleModel googleModel = new GoogleModel();
                googleModel.setPackageName(purchase.getPackageName());
                googleModel.setProductId(purchase.getSku());
                additionalProviderData.setGoogle(googleModel);
                addSubscriptionModel.setAdditionalProviderData(additionalProviderData);
                AppUtils.addBBDigitalSub(activity, addSubscriptionModel);
            }
            // Stored as a non-IAP record with expiry 0; checkDurationBased reads 0 as open-ended,
            // so every issue dated on or after the purchase day unlocks.
            PurchaseBean purchaseBean = new PurchaseBean();
            purchaseBean.setIap(false);
            purchaseBean.setSkuCode(purchase.getSku());
            purchaseBean.setPurchaseDateTime(purchase.getPurchaseTime());
            purchaseBean.setExpiracyDateTime(0);
            purchaseBean.setActive(true);
            PurchaseSynUtils.storePurchasesRecord(purchaseBean);

            Intent intent = new Intent("purchase-success");
            intent.putExtra("message", "Purchase has been successful, db updated!");
            intent.putExtra("isSub", true);
            // The success broadcast goes out only for subscription purchases; the record is stored
            // in every case.
            if (forSubscription) {
                LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
            }
            Log.e(TAG, "insertGoogleAppPurchase: purchaseSuccessfulBroadcast");
        }
    }

    /**
     * Stores an entitlement record; on Amazon it first announces the success with isSub false
     * through the activity stored by startPurchaseProcess.
     */
    public void insertEntitlement(PurchaseBean purchaseBean) {
        Intent intent = new Intent("purchase-success");
        intent.putExtra("message", "Purchase has been successful, db updated!");
        intent.putExtra("isSub", false);
        if (AppConstants.isAmazon) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
        PurchaseSynUtils.storePurchasesRecord(purchaseBean);
    }

    public void insertSubscription(PurchaseBean purchaseBean) {
        Intent intent = new Intent("purchase-success");
        intent.putExtra("message", "Purchase has been successful, db updated!");
        intent.putExtra("isSub", true);
        if (AppConstants.isAmazon) {
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
        }
        // When the feed is not all-access, the nearest issue for the purchase date is worked out
        // first; doInBackground is called directly, so it runs on the current thread before the
        // record is stored.
        if (!CachingManager.getAppFeed().isSubscriptionAllAccess()
        ) {
            new FillNearestIssueToDuration(purchaseBean.getPurchaseDateTime()).doInBackground();
        }
        PurchaseSynUtils.storePurchasesRecord(purchaseBean);
    }

    /**
     * Same as isLocked(issue, false), so a stored IAP record for the issue counts as unlocking it.
     */
    public boolean isLocked(Menu issue) {
        return isLocked(issue, false);
    }

    /**
     * Returns true when the issue must stay locked. A valid secret code unlocks everything.
     * Bloomberg builds look only at subscription state. Other builds unlock a null or unlocked
     * issue, a register-wall unlock, or a print all-access flag on a non-special issue before
     * weighing purchases.
     */
    public boolean isLocked(Menu issue, boolean isIapPurchased) {
        if (hasSecretCode()) {
            return false;
        } else {
            if (AppConstants.isBloomberg()) {
                BConnectPreference bConnectPreference = BConnectPreference.get();
                if (bConnectPreference != null && bConnectPreference.getIsActiveSub()) {
                    return false;
                } else {
                    return !checkSubscriber();
                }
            } else {
                boolean isAllAccess;
                // A missing app feed counts as not all-access here.
                if (CachingManager.getAppFeed() == null) {
                    isAllAccess = false;
                } else {
                    isAllAccess = CachingManager.getAppFeed()
                            .isSubscriptionAllAccess();
                }
                String nearest = PersistentManager.getNearestUnlockFeedIdentifiers();
                if (issue == null) {
                    return false;
                } else if (!issue.isLocked()) {
                    return false;
                } else if (CtaUtils.isRegisterWallUnLocked(issue)) {
                    Log.d(TAG, "isRegisterWallUnLocked: true");
                    return false;
                } else if (PersistentManager.getPrintSubAllAccessValue() && !issue.isSpecial()) {
                    return false;
                } else {
                    Log.e(TAG, "isLocked: " + nearest);
                    // Substring test against the stored nearest-unlock identifiers; a hit unlocks
                    // the issue without looking at purchases.
                    if (nearest != null && !nearest.isEmpty() && nearest.contains(issue.getIdentifier())) {
                        return false;
                    } else {
                        String iap = "";
                        // checkDatabase returns the IAP identifier when a stored record has that
                        // SKU, so a non-empty value means the item was bought on its own.
                        if (issue.getMenuAccess() != null && issue.getMenuAccess().getIap() != null) {
                            iap = checkDatabase(issue.getMenuAccess().getIap().getIdentifier());
                        }
                        // When the caller passes true, any stored IAP record is disregarded and
                        // the issue goes through the subscription checks instead.
                        if (isIapPurchased) {
                            iap = "";
                        }
                        if (!iap.equals("")) {
                            return false;
                        } else if (!issue.isSpecial()) {
                            // Print subscribers and single-sign-on builds first check whether the
                            // cover date falls inside a print subscription window; a date that
                            // fails to parse is only logged and the checks carry on.
                            if (AppUtils.hasPrintSubscription() ||  MyApplication.getInstance().getResources().getBoolean(R.bool.kSingleSignOn)) {
                                if (issue.getCoverDate() != null && !issue.getCoverDate().equals(""))
                                    try {
                                        if (checkPrintSub(issue.getCoverDate())) {
                                            return false;
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                // All-access feeds unlock every non-special issue for any active
                                // subscriber, whatever its date.
                                if (isAllAccess) {
                                    return !checkSubscriber();
                                } else {
                                    try {
                                        // Besides returning the duration result, this stores the
                                        // subscriber state in MainActivity's static field as a
                                        // side effect.
                                        MainActivity.isActiveSubscription = checkSubscriber();
                                        return checkDurationBased(issue.getCoverDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        // In this branch an unparsable cover date keeps the issue
                                        // locked.
                                        return true;
                                    }
                                }
                            } else {
                                if (!CachingManager.getAppFeed()
                                        .isSubscriptionAllAccess()) {
                                    try {
                                        MainActivity.isActiveSubscription = checkSubscriber();
                                        return checkDurationBased(issue.getCoverDate());
                                    } catch (ParseException e) {
                                        // Here a parse failure falls through to the final return
                                        // true, so the issue stays locked as well.
                                        e.printStackTrace();
                                    }
                                } else {
                                    return !checkSubscriber();
                                }
                            }
                        } else {
                            return true;
                        }
                    }
                }

            }
        }
        // Reached only from the parse-failure path above; every other path returns earlier.
        return true;
    }

    /**
     * Returns true when an active non-IAP record with provider "print" covers the cover date.
     * Example: a record from 01/01/2020 to 12/31/2020 and cover 03/15/2020 give true; cover
     * 12/31/2020 gives false, because the end date is exclusive.
     */
    public boolean checkPrintSub(String coverDate) throws ParseException {
        ArrayList<PurchaseBean> purchaseRecords = PurchaseSynUtils.getPurchasedStoredRecords();
        if (purchaseRecords == null || purchaseRecords.size() == 0)
            return false;
        // The cover date is normalised to MM/dd/yyyy, so only the calendar day is compared against
        // the stored instants.
        Date newCoverDate = DateUtils.getDateObject(AppUtils.parseDateToMMddyyyy(coverDate), "MM/dd/yyyy");


        for (PurchaseBean purchaseBean : purchaseRecords) {
            if (purchaseBean != null && !purchaseBean.isIap() && purchaseBean.isActive()) {
                if ("print".equalsIgnoreCase(purchaseBean.getProvider())) {

                    long purchaseDate = purchaseBean.getPurchaseDateTime();
                    Date date1 = new Date(purchaseDate);
                    long expDate = purchaseBean.getExpiracyDateTime();
                    Date date2 = new Date(expDate);
                    if (newCoverDate.compareTo(date1) >= 0 && date2.compareTo(newCoverDate) > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns false (unlocked) when some non-IAP record's window covers the cover date; with no
     * records, or no match, it returns true (locked).
     */
    public boolean checkDurationBased(String coverDate) throws ParseException {
        ArrayList<PurchaseBean> purchaseRecords = PurchaseSynUtils.getPurchasedStoredRecords();
        if (purchaseRecords != null && purchaseRecords.size() != 0) {
            long parsedCoverDate = AppUtils.getMilliSeconds(coverDate);
            for (PurchaseBean purchaseBean : purchaseRecords) {
                if (purchaseBean != null && !purchaseBean.isIap()) {
                    long purchaseDate = purchaseBean.getPurchaseDateTime();
                    long expDate = purchaseBean.getExpiracyDateTime();
                    // The purchase time is reduced by AppUtils.getDate before comparing, so an
                    // issue dated on the purchase day itself counts as covered.
                    long parsedPurchaseDate = AppUtils.getDate(purchaseDate);
                    // Expiry -1 or 0 means no end date. Example: purchase on 03/01 and no expiry
                    // unlock a 03/05 issue but not a 02/20 one.
                    if (expDate == -1 || expDate == 0) {
                        if (parsedCoverDate >= parsedPurchaseDate) {
                            return false;
                        }
                    } else {
                        // With an end date, the window is purchase day inclusive to expiry
                        // exclusive; unlike checkPrintSub, the record's active flag is not
                        // consulted.
                        if ((parsedCoverDate >= parsedPurchaseDate && expDate > parsedCoverDate)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns true unconditionally, whatever the stored purchases are.
     */
    public boolean checkOnlyDigitalSubscriber() {
        return true;
    }

    /**
     * A user counts as a subscriber through a Bloomberg active subscription, the print all-access
     * flag, or any active non-IAP record whose provider is not "print"; any exception while
     * reading records yields false.
     */
    public boolean checkSubscriber() {

        if (AppConstants.isBloomberg()) {
            if (AppConstants.isBloomberg() && BConnectPreference.get().getIsActiveSub()) {
                return true;
            }
        }
        if (PersistentManager.getPrintSubAllAccessValue()) {
            return true;
        }
        try {
            ArrayList<PurchaseBean> purchaseRecords = PurchaseSynUtils.getPurchasedStoredRecords();
            if (purchaseRecords != null && purchaseRecords.size() != 0) {
                for (PurchaseBean purchaseBean : purchaseRecords) {
                    // Print records are left out, so a print subscription alone does not make
                    // checkSubscriber true; print coverage is handled by checkPrintSub.
                    if (purchaseBean != null && !purchaseBean.isIap() && !"print".equalsIgnoreCase(purchaseBean.getProvider())) {
                        if (purchaseBean.isActive()) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception ex) {
            Log.d(TAG, "checkSubscriber() : " + ex.getStackTrace().toString());
            return false;
        }
    }

    /**
     * Returns the sku itself when a stored record has that SKU code, compared without case, and ""
     * otherwise; an empty or null sku returns "" without reading records.
     */
    public String checkDatabase(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return "";
        }
        ArrayList<PurchaseBean> purchaseRecords = PurchaseSynUtils.getPurchasedStoredRecords();
        if (purchaseRecords != null && purchaseRecords.size() != 0)
            for (PurchaseBean purchaseBean : purchaseRecords) {
                if (purchaseBean != null) {
                    if (purchaseBean.getSkuCode().equalsIgnoreCase(sku)) {
                        return sku;
                    }
                }
            }
        return "";
    }

    /**
     * The context must be an Activity. Non-Bloomberg builds with user sync on open LoginActivity
     * for an unauthenticated user with a slide-up animation. Bloomberg builds open it for a result
     * with request code 1, flagged isBb, and only from the four listed activity types; any other
     * context opens nothing.
     */
    public void callLoginWallInCaseOfBloomberg(Context context) {
        Activity activity = (Activity) context;
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, LoginActivity.class);
        if (!AppConstants.isBloomberg() && !PersistentManager.isUserAuthenticationDone() && AppUtils.isUserSyncOn()) {
            bundle.putBoolean("isNewSubscriber", true);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else if (AppConstants.isBloomberg() && !PersistentManager.isUserAuthenticationDone()) {
            bundle.putBoolean("isNewSubscriber", true);
            bundle.putBoolean("isBb", true);
            intent.putExtras(bundle);
            if (context instanceof MainActivity) {
                ((MainActivity) context).startActivityForResult(intent, 1);
            } else if (context instanceof PdfViewerActivity) {
                ((PdfViewerActivity) context).startActivityForResult(intent, 1);
            } else if (context instanceof ImageViewActivity) {
                ((ImageViewActivity) context).startActivityForResult(intent, 1);
            } else if (context instanceof SubscriptionActivity) {
                ((SubscriptionActivity) context).startActivityForResult(intent, 1);
            }
        }
    }

    public boolean hasSecretCode() {
        // A new SecretUnlock is built on the application context for each call, so the code's
        // validity is read fresh every time.
        return new SecretUnlock(MyApplication.getAppContext()).isCodeValid();
    }

    /**
     * Print subscriptions are stored as active non-IAP records with provider "print" and an empty
     * SKU; the MM/dd/yyyy start and end dates become the purchase and expiry times that
     * checkPrintSub compares against.
     */
    public void insertPrintSubscription(PrintSubDataModel printSubDataModel, SubscribeDataModel subscribeDataModel) {
        PurchaseBean purchaseBean = new PurchaseBean();
        purchaseBean.setIap(false);
        purchaseBean.setSkuCode("");
        purchaseBean.setActive(true);
        purchaseBean.setProvider("print");
        long dateConversionToLong = DateUtils.getDateConversionToLong(printSubDataModel.getStartdate(), "MM/dd/yyyy");
        long dateConversionToLong1 = DateUtils.getDateConversionToLong(printSubDataModel.getEnddate(), "MM/dd/yyyy");
        purchaseBean.setPurchaseDateTime(dateConversionToLong);
        purchaseBean.setExpiracyDateTime(dateConversionToLong1);
        PurchaseSynUtils.storePurchasesRecord(purchaseBean);
    }

    /**
     * Same record shape as the overload above, taken from plain start and end strings.
     */
    public void insertPrintSubscription(String startDate, String endDate) {
        PurchaseBean purchaseBean = new PurchaseBean();
        purchaseBean.setIap(false);
        purchaseBean.setSkuCode("");
        purchaseBean.setActive(true);
        purchaseBean.setProvider("print");
        long dateConversionToLong = DateUtils.getDateConversionToLong(startDate, "MM/dd/yyyy");
        long dateConversionToLong1 = DateUtils.getDateConversionToLong(endDate, "MM/dd/yyyy");
        purchaseBean.setPurchaseDateTime(dateConversionToLong);
        purchaseBean.setExpiracyDateTime(dateConversionToLong1);
        PurchaseSynUtils.storePurchasesRecord(purchaseBean);
    }

    /**
     * Also keeps the print credentials, which sendPurchasesToMazServer later reads to build its
     * request.
     */
    public void insertPrintSubscription(PrintSubCredentialModel model, String startdate, String enddate) {
        insertPrintSubscription(startdate, enddate);
        PersistentManager.setPrintSubUserInfo(model);
    }

    /**
     * Saves the new credentials and rewrites the dates of every active print record; an empty date
     * string becomes 0. The whole list is then saved back in one call.
     */
    public void updatePrintSubInfo(PrintSubCredentialModel model, String startDange, String endDate) {
        PersistentManager.setPrintSubUserInfo(model);
        ArrayList<PurchaseBean> purchaseRecords = PurchaseSynUtils.getPurchasedStoredRecords();
        for (PurchaseBean purchaseBean : purchaseRecords) {
            if (purchaseBean.isActive() && "print".equalsIgnoreCase(purchaseBean.getProvider())) {
                purchaseBean.setPurchaseDateTime(TextUtils.isEmpty(startDange) ? 0 : DateUtils.getDateConversionToLong(startDange, "MM/dd/yyyy"));
                purchaseBean.setExpiracyDateTime(TextUtils.isEmpty(endDate) ? 0 : DateUtils.getDateConversionToLong(endDate, "MM/dd/yyyy"));
            }
        }
        PurchaseSynUtils.savePurchasesRecord(purchaseRecords);
    }

    /**
     * Drops the print-subscription records and clears the all-access flag, so a later isLocked no
     * longer unlocks issues through print access.
     */
    public void deleteAllRecordFromPrintSubTable() {
        PurchaseSynUtils.logoutPrintSubscription();
        PersistentManager.setPrintSubAllAccessValue(false);
    }

    /**
     * Collects the IAP identifier of each subscription in the app feed and asks the Google manager
     * for their "subs" details; with no feed or no subscriptions an empty list is sent.
     */
    public void getSubDetail() {
        ArrayList<String> iapList = new ArrayList<>();

        ArrayList<Subscriptions> subscriptionsList = null;
        if (CachingManager.getAppFeed() != null) {
            subscriptionsList = CachingManager.getAppFeed().getSubscriptions();
        }

        if (subscriptionsList != null && !subscriptionsList.isEmpty()) {
            for (Subscriptions menu : subscriptionsList) {
                iapList.add(menu.getIap().getIdentifier());
            }
        }
        GooglePurchaseManager.getPurchaseDetail(iapList, "subs");
    }

    /**
     * Delegates entirely to PurchaseSynUtils.
     */
    public boolean isPrintSubActive() {
        return PurchaseSynUtils.isPrintSubActive();
    }

    public void logOutPrintSub() {
        // The log-out analytics event is sent when the all-access flag was set (the flag is then
        // cleared), or, when it was not, in builds without single sign-on.
        if (PersistentManager.getPrintSubAllAccessValue()) {
            GoogleAnalyaticHandler.logEventToGA("Subscriptions", "Authenticated Access Log Out", "");
            PersistentManager.setPrintSubAllAccessValue(false);
        } else if (!AppUtils.isSingleSignOn()) {
            GoogleAnalyaticHandler.logEventToGA("Subscriptions", "Authenticated Access Log Out", "");
        }
        // Authenticated non-Bloomberg users get their purchases fetched again from the server;
        // everyone else just has the print subscription logged out locally.
        if (PersistentManager.isUserAuthenticationDone() && !AppConstants.isBloomberg()) {
            PurchaseSynUtils.callGetPurchasesMadeByUser(true);
        } else {
            PurchaseSynUtils.logoutPrintSubscription();
        }

    }

    ///================ send final purchase receipts to the server ===========//
    public void sendPurchasesToMazServer() {
        // Posts the stored print-subscriber credentials to the order API; the response is only
        // logged and a failure is ignored, so nothing waits on this call.
        PrintSubCredentialModel printSubCredentialModel = PersistentManager.getPrintSubUserInfo();
        PrintSubscribeData printSubscribeData = new PrintSubscribeData(true, printSubCredentialModel.getPublisherid(), printSubCredentialModel.getSubscriberdata());
        final Call<ResponseModel> call = MazConnectAPIClient.getRequest().sendReceiptToForbesServer(AppConstants.getMazPostOrderAPIUrl(), printSubscribeData);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                Log.d("Purchase Helper ", "" + response);
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {

            }
        });
    }

    /**
     * Returns false when a login is required first (the login dialog is shown instead). On Amazon
     * it returns true once the purchase request is sent. On Google it returns whatever
     * startPurchase reports. sku and type are stored beforehand so the dialog can pass them on to
     * LoginActivity.
     */
    public boolean startPurchaseProcess(Activity activity, String skuId, String typeData, boolean showIapIfSubs, boolean forSubscription) {
        this.skuData = skuId;
        this.typeData = typeData;
        if (checkLoginBeforePurchase()) {
            showLoginBeforePurchase(activity);
            return false;
        } else {

            BaseActivity.sku = skuId;
            this.mIsShowInApp = showIapIfSubs;
            // On Amazon a new manager and listener are registered for each purchase, tied to the
            // calling activity, before the purchase request goes out.
            if (AppConstants.isAmazon) {
                this.activity = activity;
                amazonIapManager = new AmazonIapManager(activity);
                purchasingListener = new AmazonListner(amazonIapManager);
                PurchasingService.registerListener(activity, purchasingListener);
                PurchasingService.purchase(skuId);
                return true;
            } else {
                return GooglePurchaseManager.startPurchase(activity, skuId, typeData, "combo", mIsShowInApp, forSubscription);
            }
        }
    }

    /**
     * Same flow as the five-argument overload, except the Google purchase is started with
     * showIapIfSubs and forSubscription both false and mIsShowInApp is left unchanged.
     */
    public boolean startPurchaseProcess(Activity activity, String skuId, String typeData, boolean showIapIfSubs) {
        this.skuData = skuId;
        this.typeData = typeData;
        if (checkLoginBeforePurchase()) {
            showLoginBeforePurchase(activity);
            return false;
        } else {

            BaseActivity.sku = skuId;
            if (AppConstants.isAmazon) {
                this.activity = activity;
                amazonIapManager = new AmazonIapManager(activity);
                purchasingListener = new AmazonListner(amazonIapManager);
                PurchasingService.registerListener(activity, purchasingListener);
                PurchasingService.purchase(skuId);
                return true;
            } else {
                return GooglePurchaseManager.startPurchase(activity, skuId, typeData, "combo", false, false);
            }
        }
    }

    /**
     * TVOD builds skip store restores and fetch entitlements from TvodApiManager. On Amazon the
     * screen name and receipt flag are saved in PersistentManager, because the answer arrives
     * later in the purchasing listener. The true argument asks Amazon for the full purchase
     * history rather than only changes.
     */
    public void fetchAllPurchases(String screenName, boolean needToAddBloomBergInSubscription) {
        Log.d(TAG, "fetchAllPurchases: Restore Called");
        if (!AppConstants.isTvodApp()) {
            if (AppConstants.isAmazon) {
                PersistentManager.setRestorePurchaseFromScreenName(screenName);
                PersistentManager.setRestorePurchaseIsReceipt(needToAddBloomBergInSubscription);
                PurchasingService.getPurchaseUpdates(true);
            } else {
                GooglePurchaseManager.restorePurchases(screenName, needToAddBloomBergInSubscription);
            }
        } else {
            TvodApiManager.INSTANCE.getEntitlement(null);
        }
    }

    /**
     * A purchase counts as coming from the subscription window when made in SubscriptionActivity,
     * or in MainActivity while its pager shows the last page; for example, with 5 pages the
     * current item must be 4.
     */
    private boolean isPurchaseFromSubscriptionWindow(Context context) {
        if (context instanceof SubscriptionActivity) {
            return true;
        } else if (context instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) context;
            int currentSubscriptionScreenPosition;
            currentSubscriptionScreenPosition = mainActivity.viewPager.getAdapter().getCount() - 1;
            return currentSubscriptionScreenPosition == mainActivity.viewPager.getCurrentItem();
        }
        return false;
    }

    /**
     * Opens LoginActivity for a result with request code 222, in login or register mode, carrying
     * the pending sku and type; both are then cleared so a later dialog does not reuse them.
     */
    private void performCTAButtonClickAction(Activity activity, boolean isLogin) {
        Bundle extras = new Bundle();
        extras.putBoolean("isRegistrationWall", true);
        extras.putBoolean("isRegistrationLoginWall", true);
        extras.putBoolean("keyIsLogin", isLogin);
        extras.putString(AppConstants.IS_SKU_DATA, skuData);
        extras.putString(AppConstants.IS_TYPE_DATA, typeData);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, 222);
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        Log.e("Extra DialogData:- ", skuData + " , " + typeData);
        skuData = null;
        typeData = null;
    }

    private void showLoginBeforePurchase(Activity activity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(activity.getString(R.string.txt_login));
        alertDialog.setMessage(activity.getString(R.string.txt_login_before_purchase));
        // The negative button opens registration and the positive button opens login; the neutral
        // cancel button just dismisses the dialog.
        alertDialog.setNegativeButton(activity.getString(R.string.txt_register), (dialogInterface, i) -> performCTAButtonClickAction(activity, false));
        alertDialog.setPositiveButton(activity.getString(R.string.login), (dialog, which) -> performCTAButtonClickAction(activity, true));
        alertDialog.setNeutralButton(activity.getString(R.string.kCancel), (dialog, which) -> {
        });

        AlertDialog dialog = alertDialog.create();
        // show() comes before getButton, because an AlertDialog's buttons are null until the
        // dialog has been shown.
        dialog.show();
        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button btnNeutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        // All three buttons share one LayoutParams object with weight 10, so they end up with
        // equal widths in the button row.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnPositive.getLayoutParams();
        layoutParams.weight = 10;
        btnPositive.setLayoutParams(layoutParams);
        btnNegative.setLayoutParams(layoutParams);
        btnNeutral.setLayoutParams(layoutParams);
    }


}
