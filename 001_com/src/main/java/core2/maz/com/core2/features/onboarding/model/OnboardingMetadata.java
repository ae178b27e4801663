/*
 * Onboarding configuration carried by the app feed: actions, skip and wall flags, background,
 * colors, button title and screen list. The activity reads single fields from it and also
 * serializes the whole object to JSON for the React view. Boxed fields are null when absent.
 */
package core2.maz.com.core2.features.onboarding.model;

import java.util.List;

public class OnboardingMetadata {

    private String action;
    private Boolean allowSkip;
    private Background background;
    private String buttonTitle;
    private Colors colors;
    private Integer numberOfScreens;
    private Boolean onboardingWall;
    private String secondaryAction;
    /**
     * Starts null and has no setter, so callers must null-check before iterating.
     */
    private List<Screen> screens = null;

    public String getAction() {
        return action;
    }

    public Boolean getAllowSkip() {
        return allowSkip;
    }

    public Background getBackground() {
        return background;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public Colors getColors() {
        return colors;
    }


    public Integer getNumberOfScreens() {
        return numberOfScreens;
    }

    public Boolean getOnboardingWall() {
        return onboardingWall;
    }

    public List<Screen> getScreens() {
        return screens;
    }

    public String getSecondaryAction() {
        return secondaryAction;
    }
}
