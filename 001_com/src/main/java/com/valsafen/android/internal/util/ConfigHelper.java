package com.valsafen.android.internal.util;

import android.content.Context;
import android.util.AttributeSet;

import com.valsafen.android.api.ValsaFenConfig;

/**
 * The configuration a player view runs with: the one given in code, else the attributes of the
 * view's XML element ("chromeless", "defaultCss", "license", "licenseUrl").
 */
public class ConfigHelper {

    private ConfigHelper() {
    }

    public static ValsaFenConfig getConfig(Context context, ValsaFenConfig config, AttributeSet attrs) {
        if (config != null) return config;
        ValsaFenConfig.Builder builder = new ValsaFenConfig.Builder();
        if (attrs != null) {
            builder.chromeless(attrs.getAttributeBooleanValue(null, "chromeless", false))
                    .defaultCss(attrs.getAttributeBooleanValue(null, "defaultCss", true))
                    .license(attrs.getAttributeValue(null, "license"))
                    .licenseUrl(attrs.getAttributeValue(null, "licenseUrl"));
        }
        return builder.build();
    }
}
