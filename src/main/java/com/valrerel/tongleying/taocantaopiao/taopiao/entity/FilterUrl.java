package com.valrerel.tongleying.taocantaopiao.taopiao.entity;

/**
 * Holds the last pick of the area filter menu (one shared instance, public fields).
 */
public class FilterUrl {
    private static FilterUrl filterUrl;

    public String singleListPosition;   //选中的名称
    public int position;                //菜单位置
    public String positionTitle;        //菜单标题
    public String code;                 //选中的地区code

    private FilterUrl() {
    }

    public static FilterUrl instance() {
        if (filterUrl == null) {
            filterUrl = new FilterUrl();
        }
        return filterUrl;
    }
}
