/*
 * Models the version-check reply as a flag saying whether an update exists, plus a nested Config
 * that describes the new package. UpdateDialog reads the version name and size from Config to
 * build its title and size line.
 */
package com.tornetra.animal_elimination.http.bean;

/**
 * 版本更新检查的响应数据
 */
public class CheckUpdateResponse {

    private boolean updateFlag;
    private Config config;

    public boolean isUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /** 新版本的信息 */
    public static class Config {
        private String downUrl;
        private String versionName;
        /**
         * Size is kept as text and shown exactly as received after the size label in UpdateDialog,
         * so no unit conversion happens anywhere here.
         */
        private String size;
        /**
         * Only stored here; nothing in this class acts on the flag.
         */
        private boolean forceUpdate;

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
        }
    }
}
