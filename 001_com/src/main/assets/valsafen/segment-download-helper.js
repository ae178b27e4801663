/* Stand-in for the player's segment download helper script. The native segment pipeline is not in
   the build (see README), so this only names the URI parameter that marks a segment. */
var valsafenSegmentDownloadHelper = {
  segmentUri: function (url, id) { return url + (url.indexOf('?') >= 0 ? '&' : '?') + 'valsafenSegmentId=' + encodeURIComponent(id); }
};
