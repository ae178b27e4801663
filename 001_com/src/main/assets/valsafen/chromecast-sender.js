/* Stand-in for the player's Chromecast sender script. Casting is not rebuilt: the page's player
   reports that no cast device is available. */
var valsafenChromecastSender = {state: 'unavailable'};
