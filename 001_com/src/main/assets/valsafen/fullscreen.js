/* Stand-in for the player's fullscreen script: reports the page's presentation mode changes to
   the player's listeners. Plain code, not the player's own. */
var valsafenFullscreen = {
  setPresentationMode: function (mode) {
    if (!player) return;
    player.presentationMode = mode;
    player.dispatchEvent({type: 'presentationmodechange', date: new Date(), presentationMode: mode});
  }
};
