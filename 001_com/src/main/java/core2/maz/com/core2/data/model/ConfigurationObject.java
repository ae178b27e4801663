package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * Settings of assets/configuration.json.
 */
public class ConfigurationObject implements Serializable {

    /** The app's player: "theo" opens the player SDK's screens, anything else the app's own player. */
    private String playerType = "exo";

    public String getPlayerType() {
        return playerType;
    }
}
