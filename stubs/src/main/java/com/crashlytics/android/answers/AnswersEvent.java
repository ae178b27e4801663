/*
 * Stand-in for Crashlytics Answers (com.crashlytics.android.answers), a discontinued analytics
 * service that no registry serves. An event keeps its name and attributes; Answers writes each
 * logged event to the log and sends nothing anywhere.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent> {

    final Map<String, Object> attributes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    T put(String key, Object value) {
        attributes.put(key, value);
        return (T) this;
    }

    abstract String getEventType();

    @Override
    public String toString() {
        return getEventType() + attributes;
    }
}
