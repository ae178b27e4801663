package core2.maz.com.core2.features.onboarding.model;

/**
 * One onboarding screen.
 */
public class Screen {
}
