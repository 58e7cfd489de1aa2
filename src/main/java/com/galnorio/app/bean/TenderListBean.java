/*
 * Holder with an int status, a message and a data object that wraps a list of entries. Reach the
 * entries through getData().getAppTenderInfoListVo(); either call may return null.
 */
package com.galnorio.app.bean;

import java.util.List;

public class TenderListBean {
    /**
     * An int, unlike the String status in LoginBean and Register.
     */
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * Null until set. The getter returns the stored list itself, not a copy.
         */
        private List<AppTenderInfoListVoBean> appTenderInfoListVo;

        public List<AppTenderInfoListVoBean> getAppTenderInfoListVo() { return appTenderInfoListVo; }
        public void setAppTenderInfoListVo(List<AppTenderInfoListVoBean> appTenderInfoListVo) { this.appTenderInfoListVo = appTenderInfoListVo; }

        /**
         * Each entry keeps its amount in account and its time in addtime as text, so any
         * arithmetic or date handling must parse them first.
         */
        public static class AppTenderInfoListVoBean {
            private String username;
            private String addtime;
            private String account;
            private int tenderType;
            /**
             * A primitive boolean, so an unset value reads as false.
             */
            private boolean eqUserName;

            public String getUsername() { return username; }
            public void setUsername(String username) { this.username = username; }
            public String getAddtime() { return addtime; }
            public void setAddtime(String addtime) { this.addtime = addtime; }
            public String getAccount() { return account; }
            public void setAccount(String account) { this.account = account; }
            public int getTenderType() { return tenderType; }
            public void setTenderType(int tenderType) { this.tenderType = tenderType; }
            /**
             * Named with the JavaBeans is-prefix for booleans, so introspection reports the
             * property as eqUserName.
             */
            public boolean isEqUserName() { return eqUserName; }
            public void setEqUserName(boolean eqUserName) { this.eqUserName = eqUserName; }
        }
    }
}
