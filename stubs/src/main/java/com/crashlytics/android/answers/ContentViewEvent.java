/*
 * Stand-in for Crashlytics Answers' content view event (see AnswersEvent).
 */
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {

    public ContentViewEvent putContentName(String contentName) {
        return put("contentName", contentName);
    }

    @Override
    String getEventType() {
        return "contentView";
    }
}
