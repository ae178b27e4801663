/*
 * Stand-in for Crashlytics Answers' search event (see AnswersEvent).
 */
package com.crashlytics.android.answers;

public class SearchEvent extends AnswersEvent<SearchEvent> {

    public SearchEvent putQuery(String query) {
        return put("query", query);
    }

    @Override
    String getEventType() {
        return "search";
    }
}
