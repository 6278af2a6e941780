/*
 * Holds one product row as Gson parses it from the list responses. Gson matches JSON keys to these
 * field names, so renaming a field changes which key it reads. Every value is kept as a string,
 * the price included, so any number formatting is left to the views. Tags are a nested list of Tag
 * objects, each carrying only a name.
 */
package com.valrerel.tongleying.Home.Model;

import java.util.List;

/**
 * 产品列表的一行（首页、发现、日历共用）
 */
public class ItemModel {

    private String productId;       //产品id
    private String title;           //标题
    private String description;     //描述
    private String price;           //价格（分）
    private String imageURL;        //图片地址
    /**
     * May be null when the response has no tag list, because Gson leaves missing fields unset.
     */
    private List<Tag> tagList;      //标签

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }

    /**
     * 产品标签
     */
    public static class Tag {
        private String tagName;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
