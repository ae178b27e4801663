/* Stand-in for the player's picture-in-picture script: tells the page's player when it enters or
   leaves picture-in-picture. Plain code, not the player's own. */
var valsafenPip = {
  onPictureInPictureModeChanged: function (inPip) {
    if (window.valsafenFullscreen) valsafenFullscreen.setPresentationMode(inPip ? 'picture-in-picture' : 'inline');
  }
};
