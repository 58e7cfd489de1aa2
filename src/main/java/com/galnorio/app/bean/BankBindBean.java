/*
 * Holder for bank-card binding data: an int status and message, then a bankCard with a real name,
 * a card number, a mobile number, an int flag and a list of bank name and code pairs. A caller
 * walks getData().getBankCard().getBankList() to reach the list of banks, and each layer may be
 * null.
 */
package com.galnorio.app.bean;

import java.util.List;

public class BankBindBean {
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
        private BankCardBean bankCard;

        public BankCardBean getBankCard() { return bankCard; }
        public void setBankCard(BankCardBean bankCard) { this.bankCard = bankCard; }

        public static class BankCardBean {
            private String securityRealName;
            private String securityCardNum;
            private String mobileNum;
            /**
             * An int flag that reads 0 when unset; what its values mean is decided by the code
             * that reads it.
             */
            private int verificationCountFlag;
            /**
             * The list may be null or empty, so anything that fills a picker from it should check
             * both.
             */
            private List<BankListBean> bankList;

            public String getSecurityRealName() { return securityRealName; }
            public void setSecurityRealName(String securityRealName) { this.securityRealName = securityRealName; }
            public String getSecurityCardNum() { return securityCardNum; }
            public void setSecurityCardNum(String securityCardNum) { this.securityCardNum = securityCardNum; }
            public String getMobileNum() { return mobileNum; }
            public void setMobileNum(String mobileNum) { this.mobileNum = mobileNum; }
            public int getVerificationCountFlag() { return verificationCountFlag; }
            public void setVerificationCountFlag(int verificationCountFlag) { this.verificationCountFlag = verificationCountFlag; }
            public List<BankListBean> getBankList() { return bankList; }
            public void setBankList(List<BankListBean> bankList) { this.bankList = bankList; }

            /**
             * Each entry pairs a display name with a code String, and the two are set
             * independently.
             */
            public static class BankListBean {
                private String bankName;
                private String bankCode;

                public String getBankName() { return bankName; }
                public void setBankName(String bankName) { this.bankName = bankName; }
                public String getBankCode() { return bankCode; }
                public void setBankCode(String bankCode) { this.bankCode = bankCode; }
            }
        }
    }
}
