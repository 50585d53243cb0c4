/*
 * Holds the reply of a version update check: the BaseBean parent plus one DataBean carrying where
 * to get the app, the target version, release notes, a download link and whether updating is
 * compulsory. Accessors keep the fields' underscored spellings, such as getGet_app_from.
 */
package com.norvanex.zhunzhun.function.versionUpdate;

import com.norvanex.zhunzhun.bean.BaseBean;

public class VersionUpdateBean extends BaseBean {

    /**
     * Null until setData is called, in which case toString prints data=null.
     */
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

    public static class DataBean {

        private String get_app_from;
        /**
         * Held as text rather than a number, so comparing it with an installed version code means
         * parsing it first.
         */
        private String version_code;
        private String update_info;
        private String download_link;
        /**
         * A primitive, so it reads false when never set.
         */
        private boolean enforce_update;

        public String getDownload_link() {
            return download_link;
        }

        public String getGet_app_from() {
            return get_app_from;
        }

        public String getUpdate_info() {
            return update_info;
        }

        public String getVersion_code() {
            return version_code;
        }

        public boolean isEnforce_update() {
            return enforce_update;
        }

        public void setDownload_link(String download_link) {
            this.download_link = download_link;
        }

        public void setEnforce_update(boolean enforce_update) {
            this.enforce_update = enforce_update;
        }

        public void setGet_app_from(String get_app_from) {
            this.get_app_from = get_app_from;
        }

        public void setUpdate_info(String update_info) {
            this.update_info = update_info;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and a null one prints as 'null'.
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
