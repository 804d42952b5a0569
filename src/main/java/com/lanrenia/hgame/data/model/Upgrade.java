/*
 * Model for the latest app release: an outer wrapper holds one Data record describing version,
 * size, update date, download location and APK directory. Data is Parcelable so it can travel in
 * an Intent, and UpgradeService reads it from the "EXTRAS" extra or its static field to build its
 * paths. Two getters change values on read: the update time goes through DateUtil.format, and the
 * download path is cleaned and given a scheme. Because of this, the raw value and the returned
 * value can differ.
 */
package com.lanrenia.hgame.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrenia.sdk.util.DateUtil;

/**
 * 获取APP最新信息
 */
public class Upgrade extends BaseModel {
    /**
     * Release details; getData returns this reference directly and gives null while it is unset.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Parcelable {

        private String id;

        private String file_size;//apk文件更新大小

        private String company_name;//游戏公司名称

        private int version;//版本号

        private String version_name;//版本名称

        private String update_time;//更新时间

        private String download_path;//下载路径

        private String update_content;//更新内容

        private String appname;//app名称

        /**
         * Optional; when it is empty, UpgradeService falls back to StoragePathUtil.getStoragePath.
         */
        private String apkDirectory;//Apk下载目录

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFile_size() {
            return file_size;
        }

        public void setFile_size(String file_size) {
            this.file_size = file_size;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        /**
         * Returns the stored raw string passed through DateUtil.format with the pattern
         * "yyyy-MM-dd"; the field itself is not changed, so parcels carry the raw value.
         */
        public String getUpdate_time() {
            return DateUtil.format(update_time, "yyyy-MM-dd");
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getDownload_path() {
            if (download_path.contains("\\")) {
                download_path = download_path.replace("\\", "");
            }
            if (!download_path.contains("http://") && !download_path.contains("https://")) {
                download_path = "http://" + download_path;
            }
            return download_path;
        }

        public void setDownload_path(String download_path) {
            this.download_path = download_path;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public void setUpdate_content(String update_content) {
            this.update_content = update_content;
        }

        public String getAppname() {
            return appname;
        }

        public void setAppname(String appname) {
            this.appname = appname;
        }

        /**
         * Joins appname, "_", version, version_name and ".apk", with no separator between version
         * and version_name: appname "Game", version 12 and version_name "1.2" give
         * "Game_121.2.apk". A null string piece is appended as the text "null".
         */
        public String getFileName() {
            StringBuffer buffer = new StringBuffer();
            buffer.append(getAppname());
            buffer.append("_" + getVersion());
            buffer.append(getVersion_name() + ".apk");
            return buffer.toString();
        }

        public String getApkDirectory() {
            return apkDirectory;
        }

        public void setApkDirectory(String apkDirectory) {
            this.apkDirectory = apkDirectory;
        }

        public Data() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The field order here must match the Parcel constructor exactly, including the int
         * version between the strings; adding a field means changing both places.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.file_size);
            dest.writeString(this.company_name);
            dest.writeInt(this.version);
            dest.writeString(this.version_name);
            dest.writeString(this.update_time);
            dest.writeString(this.download_path);
            dest.writeString(this.update_content);
            dest.writeString(this.appname);
            dest.writeString(this.apkDirectory);
        }

        /**
         * Reads the fields back in the same order that writeToParcel wrote them.
         */
        protected Data(Parcel in) {
            this.id = in.readString();
            this.file_size = in.readString();
            this.company_name = in.readString();
            this.version = in.readInt();
            this.version_name = in.readString();
            this.update_time = in.readString();
            this.download_path = in.readString();
            this.update_content = in.readString();
            this.appname = in.readString();
            this.apkDirectory = in.readString();
        }

        /**
         * Used by the platform to rebuild Data objects, for example by getParcelableExtra in
         * UpgradeService.
         */
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

}
