package com.galnorio.app.utils;

import com.galnorio.app.bean.VirtualinvestBean;

import java.util.ArrayList;
import java.util.List;

public class BrtoolsUtls {
    /**
     * @param mouth 周期
     * @param money 投资金额
     * @param rate 投资利率
     * */
    public static List<VirtualinvestBean> getVirtualinvest(int mouth, double money, double rate){
        List<VirtualinvestBean> lists=new ArrayList<>();
        List<Double> amount=new ArrayList<>();
        for (int i=1;i<mouth+1;i++){
            VirtualinvestBean bean = new VirtualinvestBean();
            bean.setMounth(i);
            bean.setMoney(money);
            double thismouth = i;
            bean.setInterest(money*rate/12*thismouth+0.00001);
            bean.setAmount(money*rate/12*thismouth+money);
            lists.add(bean);

        }

        return lists;
    }
}
