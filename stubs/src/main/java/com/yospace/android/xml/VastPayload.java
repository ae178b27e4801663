/*
 * Stand-in for the Yospace SDK (server-side ad insertion analytics; not served by any registry).
 * The service is not rebuilt: a session never reaches it, so creating one always reports
 * NO_ANALYTICS (the stream is played as it is, without ad tracking).
 */
package com.yospace.android.xml;

public class VastPayload {
}
