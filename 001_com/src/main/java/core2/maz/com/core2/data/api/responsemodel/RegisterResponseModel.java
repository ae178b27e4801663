package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;

/**
 * Registration wall settings.
 */
public class RegisterResponseModel implements Serializable {


}
