/*
 * Mutable holder for a nested sign-status response: an outer status code, message and data, where
 * data wraps a signVo record carrying counters, month strings, a day list and today's record. The
 * types hold no logic; every getter returns the stored value or reference as is and every setter
 * overwrites it, so lists are shared with whoever set them, not copied. Nothing is filled by
 * default, so object fields stay null and numeric ones zero until set. Callers walking
 * getData().getSignVo() must check each level for null.
 */
package com.galnorio.app.bean;

import java.util.List;

public class SignStutaBean {
    /**
     * Stays null until setData is called; a response without data leaves every nested value
     * unreachable.
     */
    private DataBean data;
    private String msg;
    /**
     * Primitive int, so a missing value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    /**
     * No range check: any int is stored, including negative values.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the same instance each time, so changes made through it are seen by every holder of
     * this bean.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole nested tree in one step; nothing from the previous DataBean is merged in.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing SignStutaBean and keeps no
     * reference to one.
     */
    public static class DataBean {
        /**
         * Only member of DataBean; everything else in the payload hangs off this one reference.
         */
        private SignVoBean signVo;

        public SignVoBean getSignVo() {
            return signVo;
        }

        public void setSignVo(SignVoBean signVo) {
            this.signVo = signVo;
        }

        /**
         * Static like DataBean, so the nesting only groups the names; each level can be built and
         * set on its own.
         */
        public static class SignVoBean {
            private int e;
            private int eightL;
            /**
             * Wildcard element type: callers can read elements only as Object and can add nothing
             * but null through this type.
             */
            private List<?> eightRed;
            private int eights;
            /**
             * The only list here with a concrete element type, so its entries read as ListBean
             * without casting.
             */
            private List<ListBean> list;
            /**
             * maxMonth, minMonth and month are kept as text with no parsing and no ordering check
             * between them; any comparison is left to callers.
             */
            private String maxMonth;
            private String minMonth;
            private String month;
            private int s;
            private int signDayType;
            private int signDays;
            /**
             * Stored as given; no setter in this class validates, so null or empty text passes
             * straight through.
             */
            private String signResult;
            private int sixL;
            /**
             * Same wildcard type as eightRed, with the same limits on reading and adding.
             */
            private List<?> sixRed;
            private int sixls;
            /**
             * Typed record, unlike the loosely typed ListBean entries: its fields are primitives
             * and Strings, so reads need no casts.
             */
            private TodaySignRecordBean todaySignRecord;
            private int width;

            public int getSixL() {
                return sixL;
            }

            public void setSixL(int sixL) {
                this.sixL = sixL;
            }

            public int getE() {
                return e;
            }

            public void setE(int e) {
                this.e = e;
            }

            public int getEightL() {
                return eightL;
            }

            public void setEightL(int eightL) {
                this.eightL = eightL;
            }

            public int getSignDays() {
                return signDays;
            }

            public void setSignDays(int signDays) {
                this.signDays = signDays;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public String getMaxMonth() {
                return maxMonth;
            }

            public void setMaxMonth(String maxMonth) {
                this.maxMonth = maxMonth;
            }

            public String getSignResult() {
                return signResult;
            }

            public void setSignResult(String signResult) {
                this.signResult = signResult;
            }

            /**
             * May return null when no record was set, in which case its getters cannot be reached.
             */
            public TodaySignRecordBean getTodaySignRecord() {
                return todaySignRecord;
            }

            /**
             * Accepts null, which detaches today's record entirely.
             */
            public void setTodaySignRecord(TodaySignRecordBean todaySignRecord) {
                this.todaySignRecord = todaySignRecord;
            }

            public int getS() {
                return s;
            }

            public void setS(int s) {
                this.s = s;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public int getEights() {
                return eights;
            }

            public void setEights(int eights) {
                this.eights = eights;
            }

            public String getMinMonth() {
                return minMonth;
            }

            public void setMinMonth(String minMonth) {
                this.minMonth = minMonth;
            }

            public int getSixls() {
                return sixls;
            }

            public void setSixls(int sixls) {
                this.sixls = sixls;
            }

            public int getSignDayType() {
                return signDayType;
            }

            public void setSignDayType(int signDayType) {
                this.signDayType = signDayType;
            }

            /**
             * Returns the live list; adding or removing entries through it changes this bean's
             * data without calling setList.
             */
            public List<ListBean> getList() {
                return list;
            }

            /**
             * Stores the caller's list reference directly, so later changes the caller makes to
             * that list show up here too.
             */
            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * Returns List<?>, so callers can iterate but must cast each element themselves.
             */
            public List<?> getSixRed() {
                return sixRed;
            }

            /**
             * Accepts a list of any element type; nothing checks that sixRed and eightRed hold the
             * same kind of element.
             */
            public void setSixRed(List<?> sixRed) {
                this.sixRed = sixRed;
            }

            public List<?> getEightRed() {
                return eightRed;
            }

            public void setEightRed(List<?> eightRed) {
                this.eightRed = eightRed;
            }

            /**
             * One entry of signVo's list. Most fields are typed Object, so whatever the filler
             * stores is kept as is and callers must check the runtime type before casting. There
             * is no equals or hashCode override, so two entries with identical fields still
             * compare unequal.
             */
            public static class ListBean {
                /**
                 * addIp through userName share names with TodaySignRecordBean fields but are
                 * declared Object here, so the two classes cannot be copied field to field without
                 * conversion.
                 */
                private Object addIp;
                private Object addTime;
                /**
                 * dayDate, daystring, isSign, isToday, month, num and week are the only String
                 * fields in ListBean, so these alone can be read without casts.
                 */
                private String dayDate;
                private String daystring;
                private Object id;
                /**
                 * isSign and isToday are Strings rather than booleans, so a check compares text,
                 * and null must be handled before calling equals on them.
                 */
                private String isSign;
                private String isToday;
                private Object lastUpdateTime;
                private String month;
                /**
                 * Kept as text; a caller needing a number must parse it, and Integer.parseInt
                 * throws NumberFormatException on null or non-numeric text.
                 */
                private String num;
                private Object platform;
                private Object realSignTime;
                private Object redIds;
                private Object redMoney;
                private Object remark;
                private Object signDate;
                private Object signDays;
                private Object style;
                private Object type;
                private Object userId;
                private Object userName;
                private String week;

                /**
                 * Returns Object, so an id may arrive as any type; compare with equals rather than
                 * ==, since boxed values are not reliably the same instance.
                 */
                public Object getId() {
                    return id;
                }

                /**
                 * Accepts any Object, including null or a different type than other entries used;
                 * nothing enforces consistency across the list.
                 */
                public void setId(Object id) {
                    this.id = id;
                }

                public Object getUserId() {
                    return userId;
                }

                public void setUserId(Object userId) {
                    this.userId = userId;
                }

                public Object getUserName() {
                    return userName;
                }

                public void setUserName(Object userName) {
                    this.userName = userName;
                }

                public Object getStyle() {
                    return style;
                }

                public void setStyle(Object style) {
                    this.style = style;
                }

                public Object getType() {
                    return type;
                }

                public void setType(Object type) {
                    this.type = type;
                }

                public Object getSignDate() {
                    return signDate;
                }

                public void setSignDate(Object signDate) {
                    this.signDate = signDate;
                }

                public Object getRealSignTime() {
                    return realSignTime;
                }

                public void setRealSignTime(Object realSignTime) {
                    this.realSignTime = realSignTime;
                }

                /**
                 * Object here, while the signDays fields of SignVoBean and TodaySignRecordBean are
                 * int, so the same name has two representations.
                 */
                public Object getSignDays() {
                    return signDays;
                }

                public void setSignDays(Object signDays) {
                    this.signDays = signDays;
                }

                public Object getRedIds() {
                    return redIds;
                }

                public void setRedIds(Object redIds) {
                    this.redIds = redIds;
                }

                public Object getRedMoney() {
                    return redMoney;
                }

                public void setRedMoney(Object redMoney) {
                    this.redMoney = redMoney;
                }

                public Object getAddTime() {
                    return addTime;
                }

                public void setAddTime(Object addTime) {
                    this.addTime = addTime;
                }

                public Object getAddIp() {
                    return addIp;
                }

                public void setAddIp(Object addIp) {
                    this.addIp = addIp;
                }

                public Object getLastUpdateTime() {
                    return lastUpdateTime;
                }

                public void setLastUpdateTime(Object lastUpdateTime) {
                    this.lastUpdateTime = lastUpdateTime;
                }

                public Object getRemark() {
                    return remark;
                }

                public void setRemark(Object remark) {
                    this.remark = remark;
                }

                public Object getPlatform() {
                    return platform;
                }

                public void setPlatform(Object platform) {
                    this.platform = platform;
                }

                public String getNum() {
                    return num;
                }

                public void setNum(String num) {
                    this.num = num;
                }

                public String getDaystring() {
                    return daystring;
                }

                public void setDaystring(String daystring) {
                    this.daystring = daystring;
                }

                public String getWeek() {
                    return week;
                }

                public void setWeek(String week) {
                    this.week = week;
                }

                public String getIsToday() {
                    return isToday;
                }

                public void setIsToday(String isToday) {
                    this.isToday = isToday;
                }

                public String getIsSign() {
                    return isSign;
                }

                public void setIsSign(String isSign) {
                    this.isSign = isSign;
                }

                public String getMonth() {
                    return month;
                }

                public void setMonth(String month) {
                    this.month = month;
                }

                public String getDayDate() {
                    return dayDate;
                }

                public void setDayDate(String dayDate) {
                    this.dayDate = dayDate;
                }
            }

            /**
             * Holds today's sign record with concrete types; like the other beans it has no
             * equals, hashCode or toString override, so instances compare by identity.
             */
            public static class TodaySignRecordBean {
                private String addIp;
                /**
                 * addTime, lastUpdateTime, realSignTime and signDate are long, so values beyond
                 * the int range fit; unset they read 0.
                 */
                private long addTime;
                /**
                 * id, platform, signDays, style, type and userId are int primitives and cannot be
                 * null; an absent value becomes 0.
                 */
                private int id;
                private long lastUpdateTime;
                private int platform;
                private long realSignTime;
                /**
                 * redIds and redMoney are Strings here but Object in ListBean; any numeric use
                 * needs parsing by the caller.
                 */
                private String redIds;
                private String redMoney;
                private String remark;
                private long signDate;
                private int signDays;
                private int style;
                private int type;
                private int userId;
                private String userName;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public int getStyle() {
                    return style;
                }

                public void setStyle(int style) {
                    this.style = style;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                /**
                 * Returns the primitive, so no null check is needed, but an unset date reads as 0.
                 */
                public long getSignDate() {
                    return signDate;
                }

                public void setSignDate(long signDate) {
                    this.signDate = signDate;
                }

                public long getRealSignTime() {
                    return realSignTime;
                }

                public void setRealSignTime(long realSignTime) {
                    this.realSignTime = realSignTime;
                }

                public int getSignDays() {
                    return signDays;
                }

                public void setSignDays(int signDays) {
                    this.signDays = signDays;
                }

                public String getRedIds() {
                    return redIds;
                }

                public void setRedIds(String redIds) {
                    this.redIds = redIds;
                }

                public String getRedMoney() {
                    return redMoney;
                }

                public void setRedMoney(String redMoney) {
                    this.redMoney = redMoney;
                }

                public long getAddTime() {
                    return addTime;
                }

                public void setAddTime(long addTime) {
                    this.addTime = addTime;
                }

                public String getAddIp() {
                    return addIp;
                }

                public void setAddIp(String addIp) {
                    this.addIp = addIp;
                }

                public long getLastUpdateTime() {
                    return lastUpdateTime;
                }

                public void setLastUpdateTime(long lastUpdateTime) {
                    this.lastUpdateTime = lastUpdateTime;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public int getPlatform() {
                    return platform;
                }

                /**
                 * Like the other setters, stores any int without a check.
                 */
                public void setPlatform(int platform) {
                    this.platform = platform;
                }
            }
        }
    }
}
