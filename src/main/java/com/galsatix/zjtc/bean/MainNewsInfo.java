/*
 * Get/set holder for one home-page news item: its id, title, time and picture. All four are kept
 * as strings, and nothing here parses or checks them.
 */
package com.galsatix.zjtc.bean;

/**
 * @Description 首页新闻信息
 */
public class MainNewsInfo {

    private String newsId;
    private String newsName;
    /**
     * newsTime is stored exactly as the text it is given, and no date parsing happens here.
     */
    private String newsTime;
    private String newsPicture;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsName() {
        return newsName;
    }

    public void setNewsName(String newsName) {
        this.newsName = newsName;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public String getNewsPicture() {
        return newsPicture;
    }

    public void setNewsPicture(String newsPicture) {
        this.newsPicture = newsPicture;
    }
}
