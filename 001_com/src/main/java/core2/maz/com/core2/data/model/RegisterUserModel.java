/*
 * Serializable body of a sign-in token request: a force flag, the UserModel being signed in and a
 * custom authentication URL string.
 */
package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * Body of a sign-in token request.
 */
public class RegisterUserModel implements Serializable {

    private boolean force;
    private UserModel app_user;
    private String auth_customised_url;

    /**
     * The getter is named getForce, not isForce, so property naming tools see it as "force".
     */
    public boolean getForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public UserModel getApp_user() {
        return app_user;
    }

    public void setApp_user(UserModel app_user) {
        this.app_user = app_user;
    }

    public String getAuth_customised_url() {
        return auth_customised_url;
    }

    public void setAuth_customised_url(String auth_customised_url) {
        this.auth_customised_url = auth_customised_url;
    }

}
