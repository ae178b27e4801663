package com.valsafen.android.api.vr;

public class VRDirection {

    private final double pitch;
    private final double roll;
    private final double yaw;

    public VRDirection(double pitch, double yaw) {
        // Roll is fixed at 0 for this constructor.
        this(pitch, 0, yaw);
    }

    public VRDirection(double pitch, double roll, double yaw) {
        this.yaw = normalize(yaw);
        this.roll = normalize(roll);
        this.pitch = normalize(pitch);
    }

    /**
     * Out-of-range angles are replaced by 0, not wrapped: 190 becomes 0, not -170. NaN passes
     * through unchanged because both comparisons are false.
     */
    private double normalize(double value) {
        if (value < -180 || value > 180) return 0;
        else return value;
    }

    /**
     * Gets the vertical angle of the VR orientation<br>
     * –180.0 &lt;= X &lt;= 180.0
     */
    public double getPitch() {
        return pitch;
    }

    /**
     * Gets the roll angle of the VR orientation<br>
     * –180.0 &lt;= X &lt;= 180.0
     */
    public double getRoll() {
        return roll;
    }

    /**
     * Gets the horizontal angle of the VR orientation<br>
     * –180.0 &lt;= X &lt;= 180.0
     */
    public double getYaw() {
        return yaw;
    }

    @Override
    public String toString() {
        // Rounds to two decimals for display only, e.g. 12.3456 prints as 12.35; the stored values
        // keep full precision.
        return "VRDir{ pitch=" + Math.round(pitch * 100.0)/100.0 +
                ", roll=" + Math.round(roll * 100.0)/100.0 +
                ", yaw=" + Math.round(yaw * 100.0)/100.0 + " }";
    }

}
