/*
 * Holds an optional UI language set once through the nested Builder; the class has no setter, and
 * a builder with no language call yields a null language.
 */
package com.valsafen.android.api.ui;

/**
 * Configuration that allows a simplified overriding of the player user interface.
 */
public class UIConfiguration {

    private String language;

    private UIConfiguration(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public static class Builder {

        private String language;

        public UIConfiguration build() {
            return new UIConfiguration(language);
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }
    }
}
