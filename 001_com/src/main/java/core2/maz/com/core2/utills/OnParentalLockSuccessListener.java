package core2.maz.com.core2.utills;

/** Result of a parental-lock code request; onError gets the server's message. */
public interface OnParentalLockSuccessListener {
    void onSuccess();

    void onError(String message);
}
