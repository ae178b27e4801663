/* Stand-in for the player's JS engine (ValsaFen.js), which is not rebuilt: a thin player over the
   page's HTML5 <video> element with the properties, methods and events that the Java side uses
   (player.play/pause/stop/destroy, currentTime, src/source, volume, ...). No adaptive streaming,
   DRM, ads, casting or UI. */
var ValsaFen = (function () {
  var VIDEO_EVENTS = ['play', 'pause', 'playing', 'ended', 'timeupdate', 'durationchange', 'volumechange',
    'ratechange', 'seeking', 'seeked', 'waiting', 'loadstart', 'loadeddata', 'loadedmetadata', 'canplay',
    'canplaythrough', 'progress', 'error', 'resize'];

  function EventTarget() { this._listeners = {}; }
  EventTarget.prototype.addEventListener = function (name, fn) {
    (this._listeners[name] = this._listeners[name] || []).push(fn);
  };
  EventTarget.prototype.removeEventListener = function (name, fn) {
    var list = this._listeners[name] || [];
    var i = list.indexOf(fn);
    if (i >= 0) list.splice(i, 1);
  };
  EventTarget.prototype.dispatchEvent = function (event) {
    var list = (this._listeners[event.type] || []).slice();
    for (var i = 0; i < list.length; i++) list[i].call(this, event);
  };

  function TrackList() { EventTarget.call(this); this.length = 0; }
  TrackList.prototype = Object.create(EventTarget.prototype);

  function Player(element, config) {
    EventTarget.call(this);
    var self = this;
    this.config = config || {};
    this.element = element;
    this.video = document.createElement('video');
    this.video.setAttribute('playsinline', '');
    this.video.style.width = '100%';
    this.video.style.height = '100%';
    element.appendChild(this.video);
    this._source = null;
    this._readyState = 0;
    this.textTracks = new TrackList();
    this.videoTracks = new TrackList();
    this.audioTracks = new TrackList();
    this.ads = new EventTarget();
    this.abr = {};
    this.cast = {chromecast: new EventTarget()};
    this.currentProgramDateTime = null;
    VIDEO_EVENTS.forEach(function (name) {
      self.video.addEventListener(name, function () { self._fire(name); });
    });
  }
  Player.prototype = Object.create(EventTarget.prototype);
  Player.prototype._fire = function (name, extra) {
    var v = this.video;
    var event = {type: name, date: new Date(), currentTime: v.currentTime, duration: v.duration,
      volume: v.volume, muted: v.muted, playbackRate: v.playbackRate, readyState: v.readyState,
      width: v.videoWidth, height: v.videoHeight};
    if (name === 'error') {
      var message = v.error ? v.error.message || ('Media error ' + v.error.code) : 'Unknown error';
      event.error = message;
      event.errorObject = {code: v.error ? v.error.code : 0, message: message};
    }
    for (var key in extra) event[key] = extra[key];
    this.dispatchEvent(event);
    if (v.readyState !== this._readyState) {
      this._readyState = v.readyState;
      this._fire('readystatechange');
    }
  };
  Player.prototype.play = function () { var p = this.video.play(); if (p && p.catch) p.catch(function () {}); };
  Player.prototype.pause = function () { this.video.pause(); };
  Player.prototype.stop = function () {
    this.video.pause();
    this.video.removeAttribute('src');
    this.video.load();
    this._source = null;
    this._fire('sourcechange');
  };
  Player.prototype.destroy = function () {
    this.video.pause();
    this.video.removeAttribute('src');
    if (this.video.parentNode) this.video.parentNode.removeChild(this.video);
    this._fire('destroy');
    this._listeners = {};
  };

  function property(name, getter, setter) {
    Object.defineProperty(Player.prototype, name, {get: getter, set: setter});
  }
  function videoProperty(name, readOnly) {
    property(name, function () { return this.video[name]; },
      readOnly ? undefined : function (value) { this.video[name] = value; });
  }
  ['currentTime', 'volume', 'muted', 'playbackRate', 'autoplay', 'preload'].forEach(function (n) { videoProperty(n, false); });
  ['paused', 'ended', 'seeking', 'duration', 'readyState', 'videoWidth', 'videoHeight', 'buffered', 'played', 'seekable']
    .forEach(function (n) { videoProperty(n, true); });
  property('src', function () { return this.video.currentSrc || this.video.src; }, function (src) {
    this.source = {sources: [{src: src}]};
  });
  property('source', function () { return this._source; }, function (source) {
    this._source = source;
    this.video.removeAttribute('src');
    this.video.load();
    this._fire('sourcechange');
    // The engine checks the player licence (config.license / config.licenseUrl) before it plays a
    // source. That check is not rebuilt and no licence is made for it: none is ever verified here,
    // so a source never plays and the player reports the error instead.
    if (source && source.sources && source.sources.length) {
      var message = 'The player licence could not be verified';
      this._fire('error', {error: message, errorObject: {code: 0, message: message}});
    }
  });

  return {Player: Player};
})();
