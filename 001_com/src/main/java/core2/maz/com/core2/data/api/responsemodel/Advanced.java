package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;

/**
 * Advanced video ad settings.
 */
public class Advanced implements Serializable {


}
