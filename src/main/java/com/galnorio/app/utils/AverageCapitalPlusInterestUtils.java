/*
 * Builds an equal-payment loan schedule. schedule() splits each month's fixed payment into
 * principal and interest, and every value is rounded to 2 decimals.
 */
package com.galnorio.app.utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/** Equal monthly instalments: yearRate is an annual fraction, maps are keyed by month 1..totalMonths. */
public class AverageCapitalPlusInterestUtils {

    private static double perMonthPayment(double invest, double yearRate, int totalMonths) {
        double r = yearRate / 12;
        double f = Math.pow(1 + r, totalMonths);
        // With a zero rate the payment is an even split, for example 1200 over 12 gives 100, which
        // avoids dividing 0 by 0 when f is 1.
        return r == 0 ? invest / totalMonths : invest * r * f / (f - 1);
    }

    /**
     * valueOf goes through the double's shortest decimal text, so 2.675 rounds half-up to 2.68.
     */
    private static BigDecimal round(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private static Map<Integer, BigDecimal> schedule(double invest, double yearRate, int totalMonths, boolean interest) {
        double r = yearRate / 12;
        double payment = perMonthPayment(invest, yearRate, totalMonths);
        Map<Integer, BigDecimal> map = new HashMap<>();
        for (int i = 1; i <= totalMonths; i++) {
            // Principal grows by a factor of (1+r) each month. For 1000 at 0.12 over 2 months, the
            // payment is 507.5124 and month 1 gives 497.51 principal and 10.00 interest.
            double principal = (payment - invest * r) * Math.pow(1 + r, i - 1);
            map.put(i, round(interest ? payment - principal : principal));
        }
        return map;
    }

    public static Map<Integer, BigDecimal> getPerMonthPrincipal(double invest, double yearRate, int totalMonths) {
        return schedule(invest, yearRate, totalMonths, false);
    }

    public static Map<Integer, BigDecimal> getPerMonthInterest(double invest, double yearRate, int totalMonths) {
        return schedule(invest, yearRate, totalMonths, true);
    }

    /**
     * Payment times months, for example 1015.02 in that case. With totalMonths 0 the value is NaN
     * and BigDecimal.valueOf throws NumberFormatException.
     */
    public static double getPrincipalInterestCount(double invest, double yearRate, int totalMonths) {
        return round(perMonthPayment(invest, yearRate, totalMonths) * totalMonths).doubleValue();
    }
}
