/*
 * Serializable user part of a sign-in request, built by its constructor from sign-in type, email,
 * password, name, provider, uid and token, with GDPR consent set afterwards.
 */
package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * The user part of a sign-in request.
 */
public class UserModel implements Serializable {

    private int type;
    private String email;
    /**
     * password has no getter or setter, so the constructor is its only writer here.
     */
    private String password;
    private String name;
    private String provider;
    private String uid;
    private String token;
    /**
     * Left out of the constructor; stays null until setGdpr is called.
     */
    private GdprModel gdpr;

    /**
     * Arguments are stored as given, with no checks for null or empty values.
     */
    public UserModel(int type, String email, String password, String name, String provider, String uid, String token) {
        this.type = type;
        this.email = email;
        this.password = password;
        this.name = name;
        this.provider = provider;
        this.uid = uid;
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public GdprModel getGdpr() {
        return gdpr;
    }

    public void setGdpr(GdprModel gdpr) {
        this.gdpr = gdpr;
    }

}
