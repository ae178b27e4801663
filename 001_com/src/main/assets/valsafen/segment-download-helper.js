/* Stand-in for the player's segment download helper script. The native segment pipeline is not in
   the build (see README), so the page has nothing of it to call. */
var valsafenSegmentDownloadHelper = {};
