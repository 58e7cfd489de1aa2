/*
 * Holder for a list of entries under data. Of the three classes only the innermost ListBean
 * implements Serializable, so one entry or a serializable list of entries can go through Java
 * serialization. Serializing the whole RedListBean or its DataBean throws
 * NotSerializableException.
 */
package com.galnorio.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable.
 */
public class RedListBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }

        /**
         * No serialVersionUID is declared, so Java computes one from the class shape. Adding,
         * removing or retyping a field then makes older serialized forms fail to deserialize with
         * InvalidClassException.
         */
        public static class ListBean implements Serializable {
            private int id;
            private int type;
            private int sourceType;
            private int status;
            /**
             * The numeric money and the text moneyStr are set independently; changing one does not
             * update the other.
             */
            private double money;
            /**
             * The text form is kept as given, with no formatting applied here.
             */
            private String moneyStr;
            private double useMoney;
            private String statusStr;
            private String openCondition;
            private String sourceTypeStr;
            /**
             * Like moneyStr, this text twin of endTime is not kept in step with it.
             */
            private String endTimeStr;
            /**
             * A long, so values beyond the int range fit. It defaults to 0 when unset.
             */
            private long endTime;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public int getType() { return type; }
            public void setType(int type) { this.type = type; }
            public int getSourceType() { return sourceType; }
            public void setSourceType(int sourceType) { this.sourceType = sourceType; }
            public int getStatus() { return status; }
            public void setStatus(int status) { this.status = status; }
            public double getMoney() { return money; }
            public void setMoney(double money) { this.money = money; }
            public String getMoneyStr() { return moneyStr; }
            public void setMoneyStr(String moneyStr) { this.moneyStr = moneyStr; }
            public double getUseMoney() { return useMoney; }
            public void setUseMoney(double useMoney) { this.useMoney = useMoney; }
            public String getStatusStr() { return statusStr; }
            public void setStatusStr(String statusStr) { this.statusStr = statusStr; }
            public String getOpenCondition() { return openCondition; }
            public void setOpenCondition(String openCondition) { this.openCondition = openCondition; }
            public String getSourceTypeStr() { return sourceTypeStr; }
            public void setSourceTypeStr(String sourceTypeStr) { this.sourceTypeStr = sourceTypeStr; }
            public String getEndTimeStr() { return endTimeStr; }
            public void setEndTimeStr(String endTimeStr) { this.endTimeStr = endTimeStr; }
            public long getEndTime() { return endTime; }
            public void setEndTime(long endTime) { this.endTime = endTime; }
        }
    }
}
