/* Stand-in for the player's JS engine without UI (ValsaFen.chromeless.js), which is not rebuilt. The
   ValsaFen.js stand-in has no UI either, so this one loads it in place (the page names the engine's
   files relative to itself, as PlayerPageBuilder writes them). */
document.write('<script type="text/javascript" src="valsafen/ValsaFen.js"></script>');
