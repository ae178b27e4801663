package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;

/**
 * Login screen settings after a new subscription.
 */
public class AfterNewSubPurchaseResponseModel implements Serializable {


}
