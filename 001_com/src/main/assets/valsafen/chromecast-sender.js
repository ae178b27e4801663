/* Stand-in for the player's Chromecast sender script, which the page loads when casting is on.
   Casting is not rebuilt: nothing of the page calls the sender. */
