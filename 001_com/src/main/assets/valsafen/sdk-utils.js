/* Stand-in for the player's SDK utilities script: sets sources and keeps the event listeners that
   the Java side adds, per JS object and event name. Plain code, not the player's own. */
var valsafenSdkUtils = (function () {
  var listeners = {};
  function key(mapKey, name) { return mapKey + '\u0000' + name; }
  return {
    setSource: function (source) { player.source = source; },
    addSdkEventListener: function (name, target, mapKey, handler, useCapture) {
      var k = key(mapKey, name);
      if (listeners[k]) target.removeEventListener(name, listeners[k].handler);
      listeners[k] = {target: target, name: name, handler: handler, mapKey: mapKey};
      target.addEventListener(name, handler, useCapture);
    },
    removeSdkEventListener: function (name, target, mapKey) {
      var k = key(mapKey, name);
      if (listeners[k]) { target.removeEventListener(name, listeners[k].handler); delete listeners[k]; }
    },
    removeAllSdkEventListeners: function (target, mapKey) {
      for (var k in listeners) {
        if (listeners[k].mapKey === mapKey) { target.removeEventListener(listeners[k].name, listeners[k].handler); delete listeners[k]; }
      }
    },
    setTargetQuality: function (track, qualityIds) {
      var qualities = [];
      for (var i = 0; track && track.qualities && i < track.qualities.length; i++) {
        if (qualityIds.indexOf(track.qualities[i].uid) >= 0) qualities.push(track.qualities[i]);
      }
      if (track) track.targetQuality = qualities.length === 1 ? qualities[0] : qualities;
    }
  };
})();
