package com.ralvelio.sac.activities.chat;

import java.util.Date;

/**
 * One row of a conversation as the chat adapters show it. dateMonth is null when the row shares
 * its day header with the row before.
 */
public class ChatMessage {

    private long id;
    private boolean isMe;
    private String message;
    private Date date;
    private Date dateMonth;
    private String userName;
    private boolean localImage;
    private boolean error;
    private String imgUrl;
    private String imgLocalPath;

    public void setId(long id) {
        this.id = id;
    }

    public boolean getIsme() {
        return isMe;
    }

    public void setMe(boolean isMe) {
        this.isMe = isMe;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDateMonth() {
        return dateMonth;
    }

    public void setDateMonth(Date dateMonth) {
        this.dateMonth = dateMonth;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isLocalImage() {
        return localImage;
    }

    public void setLocalImage(boolean localImage) {
        this.localImage = localImage;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }
}
