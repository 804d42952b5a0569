/*
 * Parcelable holder of a web game's identifiers, keys and URL. Each value is a plain string with a
 * getter and setter and no checks, so a null value stays null, and values pass through parcels by
 * position.
 */
package com.lanrenia.hgame.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * h5游戏数据
 */

public class WebGame implements Parcelable {


    private String appId;
    private String appKey;      // app key
    private String tgKey;
    private String url;         // 游戏url
    private String umengAppKey;

    public WebGame() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; reordering only one side
     * would shift every value into the wrong field.
     */
    protected WebGame(Parcel in) {
        appId = in.readString();
        appKey = in.readString();
        tgKey = in.readString();
        url = in.readString();
        umengAppKey = in.readString();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getTgKey() {
        return tgKey;
    }

    public void setTgKey(String tgKey) {
        this.tgKey = tgKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUmengAppKey() {
        return umengAppKey;
    }

    public void setUmengAppKey(String umengAppKey) {
        this.umengAppKey = umengAppKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null values are written as they are, and readString returns them as null on the other
        // side.
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeString(tgKey);
        dest.writeString(url);
        dest.writeString(umengAppKey);
    }

    public static final Creator<WebGame> CREATOR = new Creator<WebGame>() {
        @Override
        public WebGame createFromParcel(Parcel in) {
            return new WebGame(in);
        }

        @Override
        public WebGame[] newArray(int size) {
            return new WebGame[size];
        }
    };

    @Override
    public String toString() {
        // The result includes every field, the keys among them, so anything that logs it records
        // the keys too.
        return "WebGame{" +
                "appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", tgKey='" + tgKey + '\'' +
                ", url='" + url + '\'' +
                ", umengAppKey='" + umengAppKey + '\'' +
                '}';
    }
}
