package core2.maz.com.core2.data.api.responsemodel;

import com.google.gson.annotations.SerializedName;
import core2.maz.com.core2.data.model.ItemNAd;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of the feed JSON as the servers send it: a section ("menu") or an item. A section's
 * entries are in contents, or in the JSON file that its items URL names. AppFeedManager and
 * DownloadFeedManager turn it into a Menu.
 */
public class ItemResponseModel extends ItemNAd implements Serializable {

    private String items;
    @SerializedName("cover")
    private ArticleCoverModelResponse articleCoverModel;
    private ArticleCoverModelResponse previewImage;
    private String description;
    private boolean showDownLoad;
    @SerializedName("access")
    private MenuAccessModel menuAccessModel;
    private ArrayList<ItemResponseModel> contents;

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public ArticleCoverModelResponse getArticleCoverModel() {
        return articleCoverModel;
    }

    public void setArticleCoverModel(ArticleCoverModelResponse articleCoverModel) {
        this.articleCoverModel = articleCoverModel;
    }

    public ArticleCoverModelResponse getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(ArticleCoverModelResponse previewImage) {
        this.previewImage = previewImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isShowDownLoad() {
        return showDownLoad;
    }

    public void setShowDownLoad(boolean showDownLoad) {
        this.showDownLoad = showDownLoad;
    }

    public MenuAccessModel getMenuAccessModel() {
        return menuAccessModel;
    }

    public void setMenuAccessModel(MenuAccessModel menuAccessModel) {
        this.menuAccessModel = menuAccessModel;
    }

    public ArrayList<ItemResponseModel> getContents() {
        return contents;
    }

    public void setContents(ArrayList<ItemResponseModel> contents) {
        this.contents = contents;
    }

}
