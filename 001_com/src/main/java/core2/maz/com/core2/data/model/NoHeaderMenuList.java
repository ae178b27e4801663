package core2.maz.com.core2.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The items of a list without its headers, and how many headers were left out.
 */
public class NoHeaderMenuList implements Serializable {

    private ArrayList<Menu> menus;
    private Menu header;
    private int noOfHeaderItem;

    public NoHeaderMenuList(ArrayList<Menu> menus, Menu header, int noOfHeaderItem) {
        this.menus = menus;
        this.header = header;
        this.noOfHeaderItem = noOfHeaderItem;
    }

    public ArrayList<Menu> getMenus() {
        return menus;
    }

    public void setMenus(ArrayList<Menu> menus) {
        this.menus = menus;
    }

}
