package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * Settings of assets/configuration.json.
 */
public class ConfigurationObject implements Serializable {


}
