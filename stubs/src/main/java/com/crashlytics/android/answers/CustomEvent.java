/*
 * Stand-in for Crashlytics Answers' custom event (see AnswersEvent): a named event with attributes.
 */
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {

    private final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    @Override
    String getEventType() {
        return eventName;
    }
}
