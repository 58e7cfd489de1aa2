/*
 * Builds a month-by-month simple-interest table on a fixed principal, one VirtualinvestBean per
 * month holding the interest accrued so far and the running total.
 */
package com.galnorio.app.utils;

import com.galnorio.app.bean.VirtualinvestBean;

import java.util.ArrayList;
import java.util.List;

public class BrtoolsUtls {
    /**
     * @param month 周期
     * @param money 投资金额
     * @param rate 投资利率
     * */
    public static List<VirtualinvestBean> getVirtualinvest(int month, double money, double rate){
        List<VirtualinvestBean> lists=new ArrayList<>();
        // Months run from 1 to month inclusive, so a month of 0 or less gives an empty list.
        for (int i=1;i<month+1;i++){
            VirtualinvestBean bean = new VirtualinvestBean();
            bean.setMonth(i);
            bean.setMoney(money);
            // Interest grows linearly with i: money 12000 at rate 0.06 gives 60 a month, so month
            // 3 holds interest 180 (plus 0.00001) and amount 12180.
            bean.setInterest(money*rate/12*i+0.00001);
            bean.setAmount(money*rate/12*i+money);
            lists.add(bean);

        }

        return lists;
    }
}
