package core2.maz.com.core2.constants;

public class Constant {

    /** How the device is connected to the network. */
    public enum NetworkConnectionType {
        ConnectedWithWIFI,
        ConnectedWithCellular
    }
}
