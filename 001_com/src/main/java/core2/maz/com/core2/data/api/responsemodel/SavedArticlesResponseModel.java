/*
 * Holds one page of saved articles: the list of entries and a flag marking whether this page is
 * the last one.
 */
package core2.maz.com.core2.data.api.responsemodel;

import core2.maz.com.core2.data.model.ResponseModel;

import java.util.ArrayList;

public class SavedArticlesResponseModel extends ResponseModel {

    /**
     * A primitive, so it reads false when the payload omits it.
     */
    private boolean last_page;
    private ArrayList<SaveArticleResponseModel> content;

    public ArrayList<SaveArticleResponseModel> getContents() {
        return content;
    }

    public boolean getLastPage() {return last_page;}

    /**
     * No separator is written between the two parts, so the output looks like
     * contents=[...]last_page=true.
     */
    @Override
    public String toString() {
        return "SavedArticlesResponseModel{" +
                "contents=" + content +
                "last_page="+ last_page +
                '}';
    }
}
