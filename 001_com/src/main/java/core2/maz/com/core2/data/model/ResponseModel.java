package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * Plain answer of an API: whether it succeeded, and its message.
 */
public class ResponseModel implements Serializable {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
