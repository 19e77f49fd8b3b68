/*
 * Holds one article row as Strings stored exactly as set: id, title, thumbnail, category id, view
 * and comment counts, publish time and body. Because it implements Serializable, an instance can
 * be written in serialized form with every field. Counts and time are Strings, so any arithmetic
 * or date handling needs parsing by the caller. Every field starts as null.
 */
package com.albetia.baodian.han.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 文章
 */
public class InformationListModel implements Serializable {
    /** 文章id */
    private String information_id;
    /** 标题 */
    private String information_title;
    /** 缩略图 */
    private String information_thumb_img;
    /** 类别ID */
    private String category_id;
    /** 浏览量 */
    private String visit_count;
    /** 评论数量 */
    private String comment_count;
    /** 创建时间 */
    private String publish_time;
    /** 内容 */
    private String information_content;

    public String getInformation_id() {
        return information_id;
    }

    public void setInformation_id(String information_id) {
        this.information_id = information_id;
    }

    public String getInformation_title() {
        return information_title;
    }

    public void setInformation_title(String information_title) {
        this.information_title = information_title;
    }

    public String getInformation_thumb_img() {
        return information_thumb_img;
    }

    public void setInformation_thumb_img(String information_thumb_img) {
        this.information_thumb_img = information_thumb_img;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(String visit_count) {
        this.visit_count = visit_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getInformation_content() {
        return information_content;
    }

    public void setInformation_content(String information_content) {
        this.information_content = information_content;
    }

    /**
     * Treats the article as empty when information_id is null or the empty String, via
     * TextUtils.isEmpty. A row with a title and content but no id still reports true: id "" with
     * title "A" gives true, while id "7" gives false whatever else is missing.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(information_id);
    }
}
