/*
 * Implements the JavaScript side of BaseJsEventDispatcher for a web view: it registers itself as a
 * JavaScript interface and runs generated calls to valsafenSdkUtils through the bridge. Each
 * reference is written twice, once raw as a JavaScript expression for the dispatcher object and
 * once as the quoted map key from toValidQuotedJsMapKey.
 */
package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.HashMap;
import java.util.Map;

public class WebViewEventDispatcher extends BaseJsEventDispatcher {

    /**
     * The JavaScript handler built in addListenerToJs calls handleEvent through this name, so the
     * two must match.
     */
    private static final String INJECTED_JS_TO_JAVA_EVENT_DISPATCHER = "valsafenJsToJavaEventDispatcher";

    private final JavaScriptBridge javaScript;

    private final Map<String, DispatcherListeners<? extends Event, EventListener>> eventListenersMap;
    private final Map<String, DispatcherListeners<? extends Event, EventProcessor>> eventProcessorsMap;

    public WebViewEventDispatcher(JavaScriptBridge javaScript) {
        super(javaScript);

        this.javaScript = javaScript;

        this.javaScript.addJavaScriptInterface(this, INJECTED_JS_TO_JAVA_EVENT_DISPATCHER);
        this.eventListenersMap = new HashMap<>();
        this.eventProcessorsMap = new HashMap<>();
    }

    @Override
    protected void removeAllListenersForRef(String jsRef) {
        String mapKey = JavaScriptBridge.toValidQuotedJsMapKey(jsRef);
        javaScript.execute("valsafenSdkUtils.removeAllSdkEventListeners(" + jsRef + "," + mapKey + ");");
    }

    @Override
    protected void removeListenerFromJs(String jsRef, EventType eventType) {
        String mapKey = JavaScriptBridge.toValidQuotedJsMapKey(jsRef);
        String jsonEventName = "'" + eventType.getName() + "'";
        javaScript.execute("valsafenSdkUtils.removeSdkEventListener(" + jsonEventName + "," + jsRef + "," + mapKey + ");");
    }

    /**
     * Builds a function that forwards each event to handleEvent with the reference as a string,
     * wraps it with the type's processor function through combineEventFuncs, and registers the
     * result. Names and references are put inside quotes without escaping, so they must not
     * contain quote characters.
     */
    @Override
    protected void addListenerToJs(String jsRef, JsEventType eventType) {
        String jsonEventName = "'" + eventType + "'";
        String jsonDispatcherReference = "\"" + jsRef + "\"";
        String interfaceHandlerJs = "function(event) {" + INJECTED_JS_TO_JAVA_EVENT_DISPATCHER + ".handleEvent(" +
                jsonDispatcherReference + ", " + jsonEventName + ", AndroidSdkSerializer.jsonToString(event));}";
        String eventProcessor = "valsafenEventProcessors.combineEventFuncs( " + eventType.getJsEventProcessorFunc() + ", " +
                interfaceHandlerJs + ", " + jsRef + ")";
        String mapKey = JavaScriptBridge.toValidQuotedJsMapKey(jsRef);
        String jsonEventType = "'" + eventType + "'";
        javaScript.execute("valsafenSdkUtils.addSdkEventListener(" + jsonEventType + "," + jsRef + "," + mapKey + "," + eventProcessor + ",false)");
    }
}
