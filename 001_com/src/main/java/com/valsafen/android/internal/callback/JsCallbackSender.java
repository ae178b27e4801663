/*
 * Reports callback results or errors to a named JavaScript handler by building a call with the
 * callback ID and JSON arguments.
 */
package com.valsafen.android.internal.callback;

import com.google.gson.Gson;
import com.valsafen.android.internal.util.JavaScriptBridge;

public class JsCallbackSender {

	private final JavaScriptBridge javaScript;
	private final String callbackHandlerName;

    public JsCallbackSender(JavaScriptBridge javaScript, String callbackHandlerName) {
        this.javaScript = javaScript;
        this.callbackHandlerName = callbackHandlerName;
    }

    /**
     * Each argument is Gson-encoded and prefixed by the separator, e.g. {"a", null} with "," gives
     * ,"a",null; an empty array gives an empty string.
     */
    public static String serialize(Object[] args, String separator) {
        String argsString = "";
        for (int i = 0; i < args.length; i++) {
            argsString += separator + new Gson().toJson(args[i]);
        }
        return argsString;
    }

    public void error(int callbackID) {
        error(callbackID, null, null);
    }

    public void error(int callbackID, ErrorType errorType, String errorMessage) {
        // Both slots are always sent, so a missing type or message arrives in JavaScript as null.
        this.javaScript.execute(callbackHandlerName + ".error(" + callbackID + serialize(new String[]{errorType == null ? null : errorType.name(), errorMessage}, ",") + ")");
    }

    public void handle(int callbackID, String... args) {
        this.javaScript.execute(callbackHandlerName + ".handle(" + callbackID + serialize(args, ",") + ")");
    }
}
