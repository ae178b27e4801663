/* Stand-in for the player's serializer script: turns page objects (events, time ranges, ads) into
   JSON text for the Java side. Plain code, not the player's own. */
var AndroidSdkSerializer = (function () {
  function plain(value, depth) {
    if (value === null || value === undefined) return null;
    if (value instanceof Date) return value.toJSON();
    var t = typeof value;
    if (t === 'number') return isFinite(value) ? value : null;
    if (t === 'string' || t === 'boolean') return value;
    if (t === 'function' || depth > 6) return undefined;
    if (typeof Node !== 'undefined' && value instanceof Node) return undefined;
    if (Array.isArray(value)) return value.map(function (v) { var p = plain(v, depth + 1); return p === undefined ? null : p; });
    var out = {};
    for (var key in value) {
      var p = plain(value[key], depth + 1);
      if (p !== undefined) out[key] = p;
    }
    return out;
  }
  function timeRangesToArray(ranges) {
    var out = [];
    for (var i = 0; ranges && i < ranges.length; i++) out.push({start: ranges.start(i), end: ranges.end(i)});
    return out;
  }
  function adReplacer(key, value) { return key === 'adBreak' ? undefined : value; }
  function adBreakReplacer(key, value) { return key === 'ads' && Array.isArray(value) ? value.map(function (ad) { return ad && ad.id; }) : value; }
  return {
    jsonToString: function (object) { return JSON.stringify(plain(object, 0)); },
    timeRangesToArray: timeRangesToArray,
    adReplacer: adReplacer,
    adBreakReplacer: adBreakReplacer
  };
})();
