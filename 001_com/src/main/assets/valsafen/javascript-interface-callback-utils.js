/* Stand-in for the player's callback utilities script: Java answers page requests by number
   (handle/error). No script of this page makes such a request, so no answer has a taker.
   Plain code, not the player's own. */
var contentProtectionIntegrationCallbackHandler = {
  handle: function (id, result) {},
  error: function (id, error) {}
};
