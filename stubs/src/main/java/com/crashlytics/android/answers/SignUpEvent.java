/*
 * Stand-in for Crashlytics Answers' sign-up event (see AnswersEvent).
 */
package com.crashlytics.android.answers;

public class SignUpEvent extends AnswersEvent<SignUpEvent> {

    public SignUpEvent putMethod(String method) {
        return put("method", method);
    }

    public SignUpEvent putSuccess(boolean success) {
        return put("success", success);
    }

    @Override
    String getEventType() {
        return "signUp";
    }
}
