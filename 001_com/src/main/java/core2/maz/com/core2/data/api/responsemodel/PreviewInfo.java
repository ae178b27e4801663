/*
 * The cover object and the flat image fields beside it are set independently: changing cover does
 * not update image, imageAltTag, height, width or sizes, so whoever fills this object must keep
 * them in step.
 */
package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The preview of an item: its cover, copied into image, imageAltTag, height, width and sizes.
 */
public class PreviewInfo implements Serializable {

    private ArticleCoverModelResponse cover;
    private String image;
    private String imageAltTag;
    /**
     * Integer, so an unknown size is null; unboxing a null height or width into an int throws
     * NullPointerException.
     */
    private Integer height;
    private Integer width;
    /**
     * Same shape as the sizes map of ArticleCoverModelResponse, with string keys and URL values,
     * held without copying.
     */
    private HashMap<String, String> sizes;

    public ArticleCoverModelResponse getCover() {
        return cover;
    }

    public void setCover(ArticleCoverModelResponse cover) {
        this.cover = cover;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageAltTag() {
        return imageAltTag;
    }

    public void setImageAltTag(String imageAltTag) {
        this.imageAltTag = imageAltTag;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public HashMap<String, String> getSizes() {
        return sizes;
    }

    public void setSizes(HashMap<String, String> sizes) {
        this.sizes = sizes;
    }

}
