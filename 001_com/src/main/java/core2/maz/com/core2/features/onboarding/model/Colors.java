package core2.maz.com.core2.features.onboarding.model;

/**
 * Colours of the onboarding screens.
 */
public class Colors {
}
