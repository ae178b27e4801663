/*
 * Polls a live-stream status URL on a java.util.Timer and reports active or inactive state to the
 * LiveChannelInterface callback. Each timer tick is posted through a Handler, so the request and
 * its response handling run on the thread that started polling. Responses can change the polling
 * period from the provider's refresh minutes, which cancels the timer and reschedules it. The
 * isPollingRunning flag is set by the start method and cleared by the cancel method.
 */
package core2.maz.com.core2.features.livechannels.jwplayer

import android.os.Handler
import android.util.Log
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPICallback
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIClient
import core2.maz.com.core2.data.api.responsemodel.LiveStreamProvider
import core2.maz.com.core2.utills.AppUtils
import java.util.Timer
import java.util.TimerTask

class LiveChannelPresenter(val liveChannelInterface: LiveChannelInterface) {

    lateinit var doAsynchronousTask: TimerTask
    /**
     * Zero delay makes the first poll fire as soon as the task is scheduled.
     */
    private var DELAY = 0
    /**
     * Period in milliseconds; it starts at one minute until a provider's refresh time replaces it.
     */
    private var POLLING_PERIOD = 60000
    lateinit var liveChannelTimer: Timer
    private var isPollingRunning = false

    internal fun sendLiveChannelPollingRequest(liveStreamProvider: LiveStreamProvider) {
        Log.d("JWPlayer", "JWPlayerPollingRequest: ")
        MazConnectAPIClient.getRequest().sendLiveChannelPollingRequest(liveStreamProvider.url).enqueue(object :
            MazConnectAPICallback<LiveChannelResponse>() {
            override fun onSuccess(response: LiveChannelResponse) {
                if (!AppUtils.isEmpty(response)) {
                    if ("active" == response.status) {
                        liveChannelInterface.liveStreamActive(response.current_event)
                        // Minutes are converted to milliseconds, e.g. activeRefreshTime 2 gives
                        // 120000. The timer is rescheduled only when this differs from the current
                        // period, so repeated identical responses do not restart it.
                        if (isPollingRunning && POLLING_PERIOD != liveStreamProvider.activeRefreshTime!!*60000) {
                            POLLING_PERIOD = liveStreamProvider.activeRefreshTime!!*60000
                            cancelLiveChannelTimer()
                            startLiveChannelPolling(liveStreamProvider, POLLING_PERIOD)
                        }

                    } else {
                        liveChannelInterface.liveStreamInActive()
                        if (isPollingRunning && POLLING_PERIOD != liveStreamProvider.idleRefreshTime!!*60000) {
                            POLLING_PERIOD = liveStreamProvider.idleRefreshTime!!*60000
                            cancelLiveChannelTimer()
                            startLiveChannelPolling(liveStreamProvider, POLLING_PERIOD)
                        }
                    }
                }
            }

            override fun onError(error: String) {
                // Errors are ignored; polling continues on the timer.
            }
        })
    }


    fun cancelLiveChannelTimer() {
        // These lateinit checks let cancel run before any polling has started without throwing
        // UninitializedPropertyAccessException.
        if(::doAsynchronousTask.isInitialized) {
            doAsynchronousTask.cancel()
        }
        if(::liveChannelTimer.isInitialized) {
            liveChannelTimer.cancel()
            liveChannelTimer.purge()
        }
        isPollingRunning = false
    }

    fun isLiveChannelTimerInitialised() = isPollingRunning

    fun startLiveChannelPolling(liveStreamProvider: LiveStreamProvider, pollingTime:Int) {
        // A zero pollingTime takes the period from idleRefreshTime. Any other value leaves the
        // current POLLING_PERIOD as it is.
        if (pollingTime == 0) {
            POLLING_PERIOD = liveStreamProvider.idleRefreshTime!!*60000
        }
        isPollingRunning = true
        // Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one.
        val handler = Handler()
        // A fresh Timer is created on each start because a cancelled Timer cannot schedule tasks
        // again.
        liveChannelTimer = Timer()
        doAsynchronousTask = object : TimerTask() {
            override fun run() {
                handler.post {
                    try {
                        sendLiveChannelPollingRequest(liveStreamProvider)
                    } catch (e: Exception) {
                        // A failed poll is skipped; the next tick retries.
                    }
                }
            }
        }
        liveChannelTimer.schedule(doAsynchronousTask, DELAY.toLong(), POLLING_PERIOD.toLong())
    }
}
