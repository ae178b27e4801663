package core2.maz.com.core2.constants

/**
 * Steps of a background task that report back to its starter: before, progress, result, cancel.
 */
interface Coroutine {
    fun preExecute()
    fun progressUpdate(progress: Int)
    fun postExecute(result: String?)
    fun cancleExecute()
}
