/*
 * Two-level holder for personal details. The path to any detail is getData().getPersonalInfo(),
 * and each step returns null until its setter has been called. No field is validated or derived.
 */
package com.galnorio.app.bean;

/**
 * The outer class name PersonalinfoBean differs from the innermost PersonalInfoBean only in the
 * case of one letter, so check imports and references for the exact spelling.
 */
public class PersonalinfoBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private PersonalInfoBean personalInfo;

        public PersonalInfoBean getPersonalInfo() { return personalInfo; }
        public void setPersonalInfo(PersonalInfoBean personalInfo) { this.personalInfo = personalInfo; }

        /**
         * The innermost holder mixes int flags and text fields, and nothing links one field to
         * another.
         */
        public static class PersonalInfoBean {
            private int realNameIsPassed;
            private String securityRealName;
            private int mobilePassed;
            private String securityMobileNum;
            private int hasPayPwd;
            private int status;
            private String securityCardNum;

            public int getRealNameIsPassed() { return realNameIsPassed; }
            public void setRealNameIsPassed(int realNameIsPassed) { this.realNameIsPassed = realNameIsPassed; }
            public String getSecurityRealName() { return securityRealName; }
            public void setSecurityRealName(String securityRealName) { this.securityRealName = securityRealName; }
            public int getMobilePassed() { return mobilePassed; }
            public void setMobilePassed(int mobilePassed) { this.mobilePassed = mobilePassed; }
            public String getSecurityMobileNum() { return securityMobileNum; }
            public void setSecurityMobileNum(String securityMobileNum) { this.securityMobileNum = securityMobileNum; }
            public int getHasPayPwd() { return hasPayPwd; }
            public void setHasPayPwd(int hasPayPwd) { this.hasPayPwd = hasPayPwd; }
            public int getStatus() { return status; }
            public void setStatus(int status) { this.status = status; }
            public String getSecurityCardNum() { return securityCardNum; }
            public void setSecurityCardNum(String securityCardNum) { this.securityCardNum = securityCardNum; }
        }
    }
}
