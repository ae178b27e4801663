package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;

/**
 * Login screen settings after an existing subscriber signs in.
 */
public class AfterExistSubLoginResponseModel implements Serializable {


}
