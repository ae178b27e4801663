/* Stand-in for the player's callback utilities script: keeps page callbacks under numbers so that
   Java can answer a request by number (handle/error). Plain code, not the player's own. */
var valsafenCallbackUtils = (function () {
  var next = 0;
  var callbacks = {};
  return {
    register: function (onResult, onError) { var id = next++; callbacks[id] = {onResult: onResult, onError: onError}; return id; },
    handle: function (id, result) { var c = callbacks[id]; delete callbacks[id]; if (c && c.onResult) c.onResult(result); },
    error: function (id, error) { var c = callbacks[id]; delete callbacks[id]; if (c && c.onError) c.onError(error); }
  };
})();
var contentProtectionIntegrationCallbackHandler = valsafenCallbackUtils;
