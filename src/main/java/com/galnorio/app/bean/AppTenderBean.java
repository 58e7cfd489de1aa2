/*
 * Holder for a tender result: an int status, a message, and a nested result with a name, a time
 * limit, an amount, an award count and a random amount with its message. Each level implements
 * Serializable, so the whole tree can be written with Java serialization, for example into an
 * Intent extra.
 */
package com.galnorio.app.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing the
 * fields breaks reading data serialized by the old shape.
 */
public class AppTenderBean implements Serializable {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * The nested classes must also be Serializable, because serializing the outer object walks
     * every non-null field and throws NotSerializableException on a field whose type is not.
     */
    public static class DataBean implements Serializable {
        private ResultBean result;

        public ResultBean getResult() { return result; }
        public void setResult(ResultBean result) { this.result = result; }

        public static class ResultBean implements Serializable {
            private String name;
            private String timelimit;
            private String tenderMoney;
            /**
             * awardSize is an int and reads 0 when unset, while the amount fields are Strings kept
             * as received.
             */
            private int awardSize;
            private String randAmount;
            private String randMessage;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getTimelimit() { return timelimit; }
            public void setTimelimit(String timelimit) { this.timelimit = timelimit; }
            public String getTenderMoney() { return tenderMoney; }
            public void setTenderMoney(String tenderMoney) { this.tenderMoney = tenderMoney; }
            public int getAwardSize() { return awardSize; }
            public void setAwardSize(int awardSize) { this.awardSize = awardSize; }
            public String getRandAmount() { return randAmount; }
            public void setRandAmount(String randAmount) { this.randAmount = randAmount; }
            public String getRandMessage() { return randMessage; }
            public void setRandMessage(String randMessage) { this.randMessage = randMessage; }
        }
    }
}
