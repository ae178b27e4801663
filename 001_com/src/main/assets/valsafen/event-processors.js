/* Stand-in for the player's event processors script: turns page events into the plain ("lite")
   events that the Java side reads, and keeps the tracks and cues it hands to Java by number
   (jsObjectRefId). Plain code, not the player's own. */
var valsafenEventProcessors = (function () {
  function MirroringMap() { this.next = 0; this.items = {}; }
  MirroringMap.prototype.add = function (item) {
    for (var id in this.items) if (this.items[id] === item) return Number(id);
    var newId = this.next++; this.items[newId] = item; return newId;
  };
  MirroringMap.prototype.get = function (id) { return this.items[id]; };
  MirroringMap.prototype.remove = function (id) { delete this.items[id]; };
  var cueMirroringMap = new MirroringMap();
  var trackMirroringMap = new MirroringMap();

  function std_processor(event) {
    var lite = {};
    for (var key in event) {
      var value = event[key];
      if (typeof value !== 'function' && typeof value !== 'object') lite[key] = value;
      else if (value instanceof Date) lite[key] = value;
    }
    lite.type = event.type;
    lite.date = event.date || new Date();
    if (event.ad) lite.ad = event.ad;
    if (event.adBreak) lite.adBreak = event.adBreak;
    if (event.cue) { lite.cue = event.cue; lite.jsObjectRefId = cueMirroringMap.add(event.cue); }
    else if (event.track) { lite.track = event.track; lite.jsObjectRefId = trackMirroringMap.add(event.track); }
    return lite;
  }
  function empty_processor(event) { return {type: event.type, date: event.date || new Date()}; }
  function withTrack(event) {
    var lite = std_processor(event);
    if (event.track) { lite.track = event.track; lite.jsObjectRefId = trackMirroringMap.add(event.track); }
    return lite;
  }
  var withCue = std_processor;
  function player_errorEvent_processor(event) {
    var lite = std_processor(event);
    var error = event.errorObject || {code: 0, message: String(event.error)};
    lite.error = error.message || String(event.error);
    lite.errorObject = error;
    return lite;
  }
  function player_volumeChangedEvent_processor(event, target) {
    var lite = std_processor(event);
    lite.volume = target ? target.volume : event.volume;
    lite.muted = target ? target.muted : event.muted;
    return lite;
  }
  function cache_StateChangeEvent_processor(event, target) {
    var lite = std_processor(event);
    lite.status = target && target.status;
    return lite;
  }
  function cachingtasklist_Event_processor(event) {
    var lite = std_processor(event);
    if (event.task) lite.task = event.task;
    return lite;
  }
  function attachAddTextTrackProcessor() {
    player.textTracks.addEventListener('addtrack', function (event) {
      if (window.valsafenJavaTextTracks) valsafenJavaTextTracks.handleAddTextTrackEvent(AndroidSdkSerializer.jsonToString(withTrack(event)));
    });
  }
  function combineEventFuncs(processor, handler, target) {
    return function (event) {
      var lite = processor(event, target);
      if (lite !== undefined && lite !== null) handler(lite);
    };
  }
  return {
    cueMirroringMap: cueMirroringMap,
    trackMirroringMap: trackMirroringMap,
    std_processor: std_processor,
    empty_processor: empty_processor,
    combineEventFuncs: combineEventFuncs,
    attachAddTextTrackProcessor: attachAddTextTrackProcessor,
    player_errorEvent_processor: player_errorEvent_processor,
    player_volumeChangedEvent_processor: player_volumeChangedEvent_processor,
    player_SourceChangeEvent_processor: std_processor,
    texttrack_ChangeEvent_processor: withTrack,
    texttrack_CueChangeEvent_processor: withTrack,
    texttrack_RemoveCueEvent_processor: withCue,
    texttrack_EnterCueEvent_processor: withCue,
    texttrack_ExitCueEvent_processor: withCue,
    texttrackcue_UpdateEvent_processor: withCue,
    texttrack_list_ChangeEvent_processor: withTrack,
    mediatrack_list_ChangeEvent_processor: withTrack,
    track_list_AddEvent_processor: withTrack,
    track_list_RemoveEvent_processor: withTrack,
    vr_DirectionChangeEvent_processor: std_processor,
    vr_StereoChangeEvent_processor: std_processor,
    vr_StateChangeEvent_processor: std_processor,
    cache_StateChangeEvent_processor: cache_StateChangeEvent_processor,
    cachingtasklist_Event_processor: cachingtasklist_Event_processor
  };
})();
