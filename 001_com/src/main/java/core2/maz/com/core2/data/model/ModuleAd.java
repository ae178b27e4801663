package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * A row of a module list: a module (ModuleResponseModel) or an ad slot (ModuleDfpAd).
 */
public class ModuleAd implements Serializable {


}
