package com.valsafen.android.internal.util.web;

import android.net.Uri;

public class AssetUrls {

  private static final String protocol = "file";
  private final static String ASSET_PATH = "android_asset";
  private static final String DEFAULT_ORIGIN_DOMAIN = "";

  /**
   * Removes the origin url from the url and returns the remaining path without its leading /, so
   * that it can be used as a relative path.
   *
   * @param url    the url to convert to a relative path
   * @param domain the origin url to filter on
   * @return the relative path, or null if the url does not start with the origin url or has no path
   */
  public static String getRelativePathWithoutStartSlash(Uri url, Uri domain) {
    if (url == null || domain == null) {
      return null;
    }
    String strUrl = url.toString().toLowerCase();
    String strOffUrl = domain.toString();
    if (!strUrl.startsWith(strOffUrl)) {
      return null;
    }
    if (url.getPath() == null || url.getPath().isEmpty()) {
      return null;
    }

    String path = domain.getPath() != null && !domain.getPath().isEmpty() ? domain.getPath() : "";
    String relPath = !url.getPath().startsWith(path) ? url.getPath() : url.getPath()
        .replaceFirst(path, "");

    return relPath.startsWith("/") ? relPath.substring(1) : relPath;
  }

  /**
   * Creates an {@link Uri} file:// url for a given domain
   *
   * @param domain origin domain, used as the authority of the url
   * @return a file:// URL
   */
  public static Uri toOriginUrl(String domain) {
    if (domain == null || domain.isEmpty()) {
      domain = DEFAULT_ORIGIN_DOMAIN;
    }
    return new Uri.Builder()
        .scheme(protocol)
        .authority(domain.toLowerCase())
        .appendPath(ASSET_PATH)
        .appendPath("valsafenIntercepted.html")
        .build();
  }
}
