/*
 * Three-level holder, reached through getData().getVersion(), with a null check at each step. It
 * holds version details.
 */
package com.galnorio.app.bean;

public class UpdateBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private VersionBean version;

        public VersionBean getVersion() { return version; }
        public void setVersion(VersionBean version) { this.version = version; }

        /**
         * No field is checked or derived from another.
         */
        public static class VersionBean {
            private int number;
            private String updateDesc;
            private String downloadUrl;
            /**
             * An int flag with its getter named getIsForced, so the bean property is isForced. It
             * defaults to 0 when unset.
             */
            private int isForced;
            private String md5;
            /**
             * A long, so byte counts beyond about 2 GB still fit.
             */
            private long size;

            public int getNumber() { return number; }
            public void setNumber(int number) { this.number = number; }
            public String getUpdateDesc() { return updateDesc; }
            public void setUpdateDesc(String updateDesc) { this.updateDesc = updateDesc; }
            public String getDownloadUrl() { return downloadUrl; }
            public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
            public int getIsForced() { return isForced; }
            public void setIsForced(int isForced) { this.isForced = isForced; }
            public String getMd5() { return md5; }
            public void setMd5(String md5) { this.md5 = md5; }
            public long getSize() { return size; }
            public void setSize(long size) { this.size = size; }
        }
    }
}
