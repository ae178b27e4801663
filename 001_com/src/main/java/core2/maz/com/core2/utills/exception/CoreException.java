package core2.maz.com.core2.utills.exception;

/** An app-level failure (for example a purchase that cannot be stored). */
public class CoreException extends Exception {

    public CoreException(String message) {
        super(message);
    }

    public CoreException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String toString() {
        return "CoreException: " + getMessage();
    }
}
