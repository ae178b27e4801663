/*
 * Adds a title and a list of StoryResponseModel entries to ModuleAd. The stories list is returned
 * as the same instance, so adding to it changes this module, and the list is null until set.
 */
package core2.maz.com.core2.data.api.responsemodel;

import core2.maz.com.core2.data.model.ModuleAd;
import java.util.ArrayList;
import java.util.List;

/**
 * A module of a modular section: its stories.
 */
public class ModuleResponseModel extends ModuleAd {

    private String title;
    private ArrayList<StoryResponseModel> stories;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<StoryResponseModel> getStories() {
        return stories;
    }

    public void setStories(ArrayList<StoryResponseModel> stories) {
        this.stories = stories;
    }

}
