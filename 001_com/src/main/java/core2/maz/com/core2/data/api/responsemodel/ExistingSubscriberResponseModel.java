package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;

/**
 * Login screen settings for existing subscribers.
 */
public class ExistingSubscriberResponseModel implements Serializable {


}
