/*
 * Holds the TVOD backend's base URL, its relative endpoint paths, and the HTTP status codes that
 * TvodConnectAPICallback switches on. The {cid} and {id} placeholders match Retrofit
 * path-parameter syntax.
 */
package core2.maz.com.core2.features.tvod;

import core2.maz.com.core2.constants.AppConstants;

public interface TvodApiConstant {
    /**
     * As an interface field this is static final, evaluated once when the interface is first
     * initialized; later changes to the base URL are not seen.
     */
    String MAZ_TVOD_API_BASE_URL = AppConstants.getBaseUrlTvOd();
    String SIGN_IN_CALL_API_TVOD = "/app_users/sign_in";
    String NEW_SIGN_UP_CALL_API_TVOD = "/app_users";
    String SIGN_OUT_API_TVOD = "/app_users/logout";
    /**
     * With no leading slash, Retrofit resolves this under the base URL's path, while the slashed
     * paths replace that path.
     */
    String ENTITLEMENTS_API_CALL = "v1/entitlements";
    String DYNAMIC_COLLECTION_LIST = "/v1/collections/{cid}";
    String STREAM_API_CALL = "/v1/streams";
    /**
     * Same path as GET_SAVED_ITEM_LIST_API_CALL; only the HTTP method tells the two apart, as with
     * the two downloaded_items paths and the two parental_access paths.
     */
    String SAVE_ITEM_API_CALL = "/v1/saved_items";
    String GET_SAVED_ITEM_LIST_API_CALL = "/v1/saved_items";
    String GET_USERS_EMAIL_ID = "/v1/profiles/{id}";
    String DELETE_ITEM_API_CALL = "/v1/saved_items/{id}";
    String ANONYMOUS_STREAM_API_CALL = "/v1/streams/anonymous";
    String IS_PARENT_LOCK_CONFIGURED = "/v1/parental_access";
    String ADOBE_CLIENT_REGISTRATION = "/o/client/register";
    String RESET_PARENT_LOCK = "/v1/parental_access/reset_email";
    String VALIDATE_PARENT_LOCK = "/v1/parental_access/validate";
    String ADOBE_REGISTER_CODE = "/reggie/v1/TVOne/regcode";
    String POLICY_API_CALL = "/policy";

    String WEBSITE_LOGIN_TOKEN = "/device_codes";
    String ADOBE_ACCESS_TOKEN = "/o/client/token";

    String APP_USAGES = "/v1/app_usages";

    String FORGOT_PASSWORD_EMAIL_API_TVOD = "/app_users/password";

    String GET_DOWNLOADS = "/v1/downloaded_items";
    String POST_DOWNLOADS = "/v1/downloaded_items";
    String GET_DOWNLOAD_URL = "/v1/downloaded_items/get_url";
    String DELETE_DOWNLOADS = "/v1/downloaded_items/delete";
    String SET_PARENT_LOCK = "/v1/parental_access";


    /**
     * Literal ints, so they stay compile-time constants usable as switch case labels.
     */
    int HTTP_SUCCESS_CODE= 200;
    int HTTP_ERROR_CODE= 404;
    int HTTP_APP_ID_MISMATCH_CODE_TVOD=400;
    int HTTP_SUCCESS_CODE_POST= 201;
    int HTTP_SUCCESS_CODE_SIGNOUT_TVOD= 204;
}
