package core2.maz.com.core2.utills

/** Result of an API call that carries no data. */
interface OnApiSuccessListener {
    fun onSuccess()
    fun onError()
}
