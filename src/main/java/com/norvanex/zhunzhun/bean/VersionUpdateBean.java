/*
 * Holds a version-update response: the fields inherited from BaseBean plus one data block. The
 * block gives the source, the version code, the update text, the download link and a forced-update
 * flag. Plain getters and setters expose every field, and toString prints all of them.
 */
package com.norvanex.zhunzhun.bean;

public class VersionUpdateBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "VersionUpdateBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Nested static class, so it can be created without an outer VersionUpdateBean instance.
     */
    public static class DataBean {

        private String get_app_from;
        /**
         * Kept as a String, so a caller comparing versions has to parse it first.
         */
        private String version_code;
        private String update_info;
        private String download_link;
        /**
         * A primitive, so it reads false whenever the value was never set.
         */
        private boolean enforce_update;

        public String getGet_app_from() {
            return get_app_from;
        }

        public void setGet_app_from(String get_app_from) {
            this.get_app_from = get_app_from;
        }

        public String getVersion_code() {
            return version_code;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public String getUpdate_info() {
            return update_info;
        }

        public void setUpdate_info(String update_info) {
            this.update_info = update_info;
        }

        public String getDownload_link() {
            return download_link;
        }

        public void setDownload_link(String download_link) {
            this.download_link = download_link;
        }

        public boolean isEnforce_update() {
            return enforce_update;
        }

        public void setEnforce_update(boolean enforce_update) {
            this.enforce_update = enforce_update;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "get_app_from='" + get_app_from + '\'' +
                    ", version_code='" + version_code + '\'' +
                    ", update_info='" + update_info + '\'' +
                    ", download_link='" + download_link + '\'' +
                    ", enforce_update=" + enforce_update +
                    '}';
        }
    }
}
