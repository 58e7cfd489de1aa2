/*
 * Holder for home screen content under data: a list of banners, each with an image URL and a link,
 * a list of bids, and a list of notices, each with an id and a title. It has no status field, and
 * each list is null until it is set.
 */
package com.galnorio.app.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * The three lists are set independently, so any one of them can be null while the others
         * hold entries.
         */
        private List<BannerListBean> bannerList;
        private List<BidListBean> bidList;
        private List<NoticeListBean> noticeList;

        public List<BannerListBean> getBannerList() { return bannerList; }
        public void setBannerList(List<BannerListBean> bannerList) { this.bannerList = bannerList; }
        public List<BidListBean> getBidList() { return bidList; }
        public void setBidList(List<BidListBean> bidList) { this.bidList = bidList; }
        public List<NoticeListBean> getNoticeList() { return noticeList; }
        public void setNoticeList(List<NoticeListBean> noticeList) { this.noticeList = noticeList; }

        /**
         * imgUrl and url are separate Strings, so a banner can have an image and no link.
         */
        public static class BannerListBean {
            private String imgUrl;
            private String url;

            public String getImgUrl() { return imgUrl; }
            public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
        }

        /**
         * Only this nested class implements Serializable, so a single bid entry can be passed with
         * Java serialization while the banner and notice entries cannot.
         */
        public static class BidListBean implements Serializable {
            private int id;
            private String name;
            /**
             * apr is a double here, while lowestAccount is a String, so they need different
             * handling when shown.
             */
            private double apr;
            private String timeLimitFormat;
            private String lowestAccount;
            /**
             * An unset status reads 0.
             */
            private int status;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public double getApr() { return apr; }
            public void setApr(double apr) { this.apr = apr; }
            public String getTimeLimitFormat() { return timeLimitFormat; }
            public void setTimeLimitFormat(String timeLimitFormat) { this.timeLimitFormat = timeLimitFormat; }
            public String getLowestAccount() { return lowestAccount; }
            public void setLowestAccount(String lowestAccount) { this.lowestAccount = lowestAccount; }
            public int getStatus() { return status; }
            public void setStatus(int status) { this.status = status; }
        }

        /**
         * Each notice carries an int id, which reads 0 when unset, and a title String.
         */
        public static class NoticeListBean {
            private int id;
            private String title;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
        }
    }
}
