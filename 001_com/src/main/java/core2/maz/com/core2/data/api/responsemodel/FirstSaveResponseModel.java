package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;

/**
 * Login screen settings at the first save.
 */
public class FirstSaveResponseModel implements Serializable {


}
