/*
 * Serializable result of a sign-in call, with success flag, user identity, token, display name,
 * unified-login and already-exists flags, and a SubscriberDataModel with the subscription period.
 */
package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * Answer of the sign-in API.
 */
public class LoginResponseModel implements Serializable {

    private boolean isSuccess;
    private String email;
    /**
     * user_id, auth_token, display_name, isUnified_login and isAlready_exists have getters but no
     * setters here, so only code that writes the fields directly can fill them.
     */
    private String user_id;
    private String auth_token;
    private boolean isUnified_login;
    private String display_name;
    private SubscriberDataModel subscriberdata;
    private boolean isAlready_exists;

    /**
     * Both boolean flags default to false, so an unfilled response reads as a failed, non-unified
     * login.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public boolean isUnified_login() {
        return isUnified_login;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public SubscriberDataModel getSubscriberdata() {
        return subscriberdata;
    }

    public void setSubscriberdata(SubscriberDataModel subscriberdata) {
        this.subscriberdata = subscriberdata;
    }

    public boolean isAlready_exists() {
        return isAlready_exists;
    }

}
