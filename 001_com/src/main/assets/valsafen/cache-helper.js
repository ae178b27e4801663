/* Stand-in for the player's cache helper script (loaded in the global-only page). The offline cache
   engine is not rebuilt; this keeps an empty task list that the Java side can listen to. */
var valsafenCache = (function () {
  var tasks = [];
  tasks.addEventListener = function () {};
  tasks.removeEventListener = function () {};
  tasks.getTaskById = function (id) { for (var i = 0; i < tasks.length; i++) if (tasks[i].id === id) return tasks[i]; return null; };
  return {status: 'uninitialised', tasks: tasks, addEventListener: function () {}, removeEventListener: function () {}};
})();
