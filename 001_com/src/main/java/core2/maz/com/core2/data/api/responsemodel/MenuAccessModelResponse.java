package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;

/**
 * Access of a saved item.
 */
public class MenuAccessModelResponse implements Serializable {


}
