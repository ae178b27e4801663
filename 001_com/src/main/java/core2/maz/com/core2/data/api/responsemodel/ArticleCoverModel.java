package core2.maz.com.core2.data.api.responsemodel;

/**
 * A badge image.
 */
public class ArticleCoverModel extends ArticleCoverModelResponse {


}
