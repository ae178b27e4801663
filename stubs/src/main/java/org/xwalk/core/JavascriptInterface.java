/*
 * Stand-in for Crosswalk's org.xwalk.core.JavascriptInterface (Crosswalk is not served by any
 * registry). It marks the same bridge methods as android.webkit.JavascriptInterface does; the SDK
 * runs on the system WebView, which reads that one.
 */
package org.xwalk.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavascriptInterface {
}
