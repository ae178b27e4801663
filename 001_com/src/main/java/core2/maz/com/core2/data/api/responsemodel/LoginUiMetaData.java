/*
 * Carries the display metadata for the login and subscription screens: one response model per
 * screen or step (first save, the step after an existing subscriber logs in, TVOD login,
 * registration wall, new subscription, existing subscriber, the step after a new subscription
 * purchase), plus shared colors, URLs and a barrier header text. It has no logic, only accessors,
 * so every value stays null until a setter or a deserializer fills it, and callers must handle
 * null for any screen the payload leaves out.
 */
package core2.maz.com.core2.data.api.responsemodel;

import core2.maz.com.core2.data.model.UnifiedLoginColor;
import core2.maz.com.core2.data.model.UnifiedLoginUrls;

public class LoginUiMetaData {

    /**
     * Accessor names do not always match field names, for example afterExistSubLogin is read
     * through getAfterExistSubLoginResponseModel and afterNewSubPur through
     * getAfterNewSubPurchaseResponseModel, so search by both names when tracing a value.
     */
    private FirstSaveResponseModel firstSave;
    private AfterExistSubLoginResponseModel afterExistSubLogin;
    private TvodLoginResponseModel tvodLogin;
    private RegisterResponseModel registrationWall;
    private NewSubResponse newSub;
    private ExistingSubscriberResponseModel existingSubscriber;
    private AfterNewSubPurchaseResponseModel afterNewSubPur;
    /**
     * Colors and URLs are shared by all the screens above rather than held per screen.
     */
    private UnifiedLoginColor colors;
    private UnifiedLoginUrls urls;
    private String barrierHeaderText;

    public AfterExistSubLoginResponseModel getAfterExistSubLoginResponseModel() {
        return afterExistSubLogin;
    }

    public AfterNewSubPurchaseResponseModel getAfterNewSubPurchaseResponseModel() {
        return afterNewSubPur;
    }

    /**
     * Returns the raw string as stored, with no default, so it is null when unset.
     */
    public String getBarrierHeaderText() {return barrierHeaderText;}

    public ExistingSubscriberResponseModel getExistingSubscriberResponseModel() {
        return existingSubscriber;
    }

    public FirstSaveResponseModel getFirstSaveResponseModel() {
        return firstSave;
    }

    public NewSubResponse getNewSub() {
        return newSub;
    }

    public RegisterResponseModel getRegistrationWall() {
        return registrationWall;
    }

    public TvodLoginResponseModel getTvodLogin() {
        return tvodLogin;
    }

    public UnifiedLoginColor getUnifiedLoginColor() { return colors; }

    public UnifiedLoginUrls getUnifiedLoginUrls() { return urls; }

    public void setAfterExistSubLoginResponseModel(AfterExistSubLoginResponseModel afterExistSubLogin) {
        this.afterExistSubLogin = afterExistSubLogin;
    }

    public void setAfterNewSubPurchaseResponseModel(AfterNewSubPurchaseResponseModel afterNewSubPur) {
        this.afterNewSubPur = afterNewSubPur;
    }

    public void setBarrierHeaderText(String barrierHeaderText) { this.barrierHeaderText = barrierHeaderText; }

    public void setExistingSubscriberResponseModel(ExistingSubscriberResponseModel existingSubscriber) {
        this.existingSubscriber = existingSubscriber;
    }

    public void setFirstSaveResponseModel(FirstSaveResponseModel firstSave) {
        this.firstSave = firstSave;
    }

    public void setRegistrationWall(RegisterResponseModel registrationWall) {
        this.registrationWall = registrationWall;
    }

    public void setUnifiedLoginColor(UnifiedLoginColor colors) {
        this.colors = colors;
    }

    public void setUnifiedLoginUrls(UnifiedLoginUrls urls) {
        this.urls = urls;
    }

}
