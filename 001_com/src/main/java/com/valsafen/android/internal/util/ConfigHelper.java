package com.valsafen.android.internal.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AttributeSet;

import com.valsafen.android.api.ValsaFenConfig;

/**
 * The configuration a player view runs with: the one given in code, else the attributes of the
 * view's XML element ("chromeless", "defaultCss", "license", "licenseUrl"); a licence that neither
 * gives comes from the app's manifest meta-data ("valsafen.license", "valsafen.licenseUrl").
 */
public class ConfigHelper {

    private ConfigHelper() {
    }

    public static ValsaFenConfig getConfig(Context context, ValsaFenConfig config, AttributeSet attrs) {
        ValsaFenConfig.Builder builder = config != null ? new ValsaFenConfig.Builder(config) : new ValsaFenConfig.Builder();
        if (config == null && attrs != null) {
            builder.chromeless(attrs.getAttributeBooleanValue(null, "chromeless", false))
                    .defaultCss(attrs.getAttributeBooleanValue(null, "defaultCss", true))
                    .license(attrs.getAttributeValue(null, "license"))
                    .licenseUrl(attrs.getAttributeValue(null, "licenseUrl"));
        }
        ValsaFenConfig merged = builder.build();
        Bundle metaData = readMetaData(context);
        if (metaData != null) {
            if (merged.getLicense() == null) {
                builder.license(metaData.getString("valsafen.license"));
            }
            if (merged.getLicenseUrl() == null) {
                builder.licenseUrl(metaData.getString("valsafen.licenseUrl"));
            }
            merged = builder.build();
        }
        return merged;
    }

    private static Bundle readMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
