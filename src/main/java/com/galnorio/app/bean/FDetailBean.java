/*
 * Holder for the full details of one tender: an int status and message, then a tenderInfo record
 * with loan terms, status codes, borrower and asset text fields, and a list of uploaded document
 * image URLs. Most fields are Strings kept as received, and only the code fields and the time
 * limit are ints. Nothing is computed, checked or cross-filled here, so the screens that show it
 * handle formatting and nulls.
 */
package com.galnorio.app.bean;

import java.util.List;

public class FDetailBean {
    /**
     * status is an int here, unlike the String status in BaseBean, so these two beans cannot be
     * read through one shared type.
     */
    private int status;
    private String msg;
    /**
     * data is null unless it is set, so a caller must check it and tenderInfo before reading any
     * field.
     */
    private DataBean data;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private TenderInfoBean tenderInfo;

        public TenderInfoBean getTenderInfo() { return tenderInfo; }
        public void setTenderInfo(TenderInfoBean tenderInfo) { this.tenderInfo = tenderInfo; }

        /**
         * The record mixes loan terms, enterprise fields, personal fields and vehicle fields, and
         * any of them may be null when unset.
         */
        public static class TenderInfoBean {
            private String name;
            private String contractNo;
            /**
             * borrowtype, style, status and mortgageType are int codes with no mapping here; an
             * unset one reads 0, which may look like a valid code.
             */
            private int borrowtype;
            /**
             * account and accountYes are Strings, so any progress ratio, for example 5000 of 10000
             * giving 50%, needs both parsed first.
             */
            private String account;
            private String accountYes;
            /**
             * apr is a String here, while FinancieBean and HomeBean hold apr as a double.
             */
            private String apr;
            /**
             * timeLimit is the raw int, and timeLimitFormat is a separate ready-to-show String;
             * nothing ties the two together.
             */
            private int timeLimit;
            private String timeLimitFormat;
            private int style;
            private int status;
            /**
             * lowestAccount and mostAccount are the bid limits as text, and nothing here checks
             * that the lower one is not above the higher one.
             */
            private String lowestAccount;
            private String mostAccount;
            private String interest;
            private String publishTime;
            private int mortgageType;
            /**
             * The odd capitals in finanCingenterPrise and enterPrisePerson are copied in the
             * accessors, so any mapper must see those exact names.
             */
            private String finanCingenterPrise;
            private String enterPrisePerson;
            private String industryType;
            private String usageLoan;
            private String guaranteeCompany;
            /**
             * The personal and vehicle fields, from username down to roadHaul, are all Strings, so
             * age and prices are not numbers here.
             */
            private String username;
            private String assetsSource;
            private String age;
            private String sex;
            private String carNo;
            private String industry;
            private String buyPrice;
            private String carValue;
            private String assetsLiab;
            /**
             * roadHaul and assetsLiab are kept as text exactly as given.
             */
            private String roadHaul;
            /**
             * This list may be null or empty when no documents are attached.
             */
            private List<AccountUploadDocsBean> accountUploadDocs;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getContractNo() { return contractNo; }
            public void setContractNo(String contractNo) { this.contractNo = contractNo; }
            public int getBorrowtype() { return borrowtype; }
            public void setBorrowtype(int borrowtype) { this.borrowtype = borrowtype; }
            public String getAccount() { return account; }
            public void setAccount(String account) { this.account = account; }
            public String getAccountYes() { return accountYes; }
            public void setAccountYes(String accountYes) { this.accountYes = accountYes; }
            public String getApr() { return apr; }
            public void setApr(String apr) { this.apr = apr; }
            public int getTimeLimit() { return timeLimit; }
            public void setTimeLimit(int timeLimit) { this.timeLimit = timeLimit; }
            public String getTimeLimitFormat() { return timeLimitFormat; }
            public void setTimeLimitFormat(String timeLimitFormat) { this.timeLimitFormat = timeLimitFormat; }
            public int getStyle() { return style; }
            public void setStyle(int style) { this.style = style; }
            public int getStatus() { return status; }
            public void setStatus(int status) { this.status = status; }
            public String getLowestAccount() { return lowestAccount; }
            public void setLowestAccount(String lowestAccount) { this.lowestAccount = lowestAccount; }
            public String getMostAccount() { return mostAccount; }
            public void setMostAccount(String mostAccount) { this.mostAccount = mostAccount; }
            public String getInterest() { return interest; }
            public void setInterest(String interest) { this.interest = interest; }
            public String getPublishTime() { return publishTime; }
            public void setPublishTime(String publishTime) { this.publishTime = publishTime; }
            public int getMortgageType() { return mortgageType; }
            public void setMortgageType(int mortgageType) { this.mortgageType = mortgageType; }
            public String getFinanCingenterPrise() { return finanCingenterPrise; }
            public void setFinanCingenterPrise(String finanCingenterPrise) { this.finanCingenterPrise = finanCingenterPrise; }
            public String getEnterPrisePerson() { return enterPrisePerson; }
            public void setEnterPrisePerson(String enterPrisePerson) { this.enterPrisePerson = enterPrisePerson; }
            public String getIndustryType() { return industryType; }
            public void setIndustryType(String industryType) { this.industryType = industryType; }
            public String getUsageLoan() { return usageLoan; }
            public void setUsageLoan(String usageLoan) { this.usageLoan = usageLoan; }
            public String getGuaranteeCompany() { return guaranteeCompany; }
            public void setGuaranteeCompany(String guaranteeCompany) { this.guaranteeCompany = guaranteeCompany; }
            public String getUsername() { return username; }
            public void setUsername(String username) { this.username = username; }
            public String getAssetsSource() { return assetsSource; }
            public void setAssetsSource(String assetsSource) { this.assetsSource = assetsSource; }
            public String getAge() { return age; }
            public void setAge(String age) { this.age = age; }
            public String getSex() { return sex; }
            public void setSex(String sex) { this.sex = sex; }
            public String getCarNo() { return carNo; }
            public void setCarNo(String carNo) { this.carNo = carNo; }
            public String getIndustry() { return industry; }
            public void setIndustry(String industry) { this.industry = industry; }
            public String getBuyPrice() { return buyPrice; }
            public void setBuyPrice(String buyPrice) { this.buyPrice = buyPrice; }
            public String getCarValue() { return carValue; }
            public void setCarValue(String carValue) { this.carValue = carValue; }
            public String getAssetsLiab() { return assetsLiab; }
            public void setAssetsLiab(String assetsLiab) { this.assetsLiab = assetsLiab; }
            public String getRoadHaul() { return roadHaul; }
            public void setRoadHaul(String roadHaul) { this.roadHaul = roadHaul; }
            public List<AccountUploadDocsBean> getAccountUploadDocs() { return accountUploadDocs; }
            public void setAccountUploadDocs(List<AccountUploadDocsBean> accountUploadDocs) { this.accountUploadDocs = accountUploadDocs; }

            /**
             * Each document entry holds only an image URL String, which may be null.
             */
            public static class AccountUploadDocsBean {
                private String imgUrl;

                public String getImgUrl() { return imgUrl; }
                public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
            }
        }
    }
}
