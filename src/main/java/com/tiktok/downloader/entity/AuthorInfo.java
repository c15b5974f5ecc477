/*
 * Holds one author's numeric uid, nickname and avatar URL as a mutable bean that AuthorInfoDao
 * maps to the AUTHOR_INFO table, with uid serving as the row's primary key.
 */
package com.tiktok.downloader.entity;

public class AuthorInfo {

    /**
     * May be null before insert; AuthorInfoDao then writes the SQLite row id back into it.
     */
    private Long uid;

    private String nickName;

    private String avataUrl;

    public AuthorInfo() {
    }

    public AuthorInfo(Long uid, String nickName, String avataUrl) {
        this.uid = uid;
        this.nickName = nickName;
        this.avataUrl = avataUrl;
    }

    public String getAvataUrl() {
        return this.avataUrl;
    }

    public String getNickName() {
        return this.nickName;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setAvataUrl(String avataUrl) {
        this.avataUrl = avataUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

}
