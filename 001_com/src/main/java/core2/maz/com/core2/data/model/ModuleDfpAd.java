package core2.maz.com.core2.data.model;

/**
 * An ad slot in a module list.
 */
public class ModuleDfpAd extends ModuleAd {


}
