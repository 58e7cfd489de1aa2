/*
 * Tests the investment record screens. The demo user recharges through FyPay, with its paid flag
 * on, and then tenders on two bids through BidTest. AppUnCollect2Activity's tendering, collecting
 * and repaid tabs, and AppUnCollectActivity, must each show the expected row, and a tap on the row
 * must open FinancieDetailsActivity with that bid's id. Rows are read through helpers that wait
 * for exactly one record and pair each value with the label beside it.
 */
package com.galnorio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fuiou.mobile.FyPay;
import com.galnorio.mvp.ui.activity.AppUnCollect2Activity;
import com.galnorio.mvp.ui.activity.AppUnCollectActivity;
import com.galnorio.mvp.ui.activity.FinancieDetailsActivity;
import com.galnorio.mvp.ui.activity.RechargeActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import static com.galnorio.BidTest.text;
import static org.junit.Assert.assertEquals;

public class InvestRecordTest extends AppTest {

    /** The label shown beside a value in a record row. */
    static String label(View row, int valueId) {
        // The label is the first child of the value view's parent, so this only works in layouts
        // where each label comes first in the same parent as its value.
        return ((TextView) ((ViewGroup) row.findViewById(valueId).getParent()).getChildAt(0)).getText().toString();
    }

    static View firstRow(ListView list) {
        // Waits for exactly one row. A list with two rows would time out here instead of failing
        // an assertion. Passing null as the convertView makes the adapter build a fresh row.
        waitFor("a record", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list.getAdapter().getView(0, null, list);
    }

    static void opensBid(Activity host, ListView list, String id) {
        // Clicks position 0, the only row, as the list's item-click listener would receive it.
        Shadows.shadowOf(list).performItemClick(0);
        Intent next = nextStarted(host);
        assertEquals(FinancieDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));
    }

    @Test
    public void recordsListTendersAndCollectionsAndOpenTheirBids() {
        loginDemo();
        // The paid flag is cleared in finally, so later code sees unpaid payments even if the
        // recharge throws.
        FyPay.setPaid(true);
        try {
            final RechargeActivity recharge = start(RechargeActivity.class, null);
            ((EditText) recharge.findViewById(R.id.ed_money)).setText("5100");
            click(recharge.findViewById(R.id.tv_recharge));
            // The recharge counts as done once any next activity is queued.
            waitFor("recharged", () -> Shadows.shadowOf(recharge).peekNextStartedActivity() != null);
        } finally {
            FyPay.setPaid(false);
        }
        BidTest.tender("103", "15000", "8888");
        BidTest.tender("101", "100", null);

        AppUnCollect2Activity records = start(AppUnCollect2Activity.class, null);
        // Page 0 lists tendering records. Only the 100 tender on bid 101 appears here; bid 103
        // shows up under collecting.
        ListView tendering = BidTest.page(records, 0).findViewById(R.id.listview);
        View row = firstRow(tendering);
        // Title and label/value pairs are joined with | so one assertion compares the whole row.
        assertEquals("车抵贷-A01|投资总额 100.00|投资期限 3个月|预计年化收益 9.60%", text(row, R.id.title) + "|"
                + label(row, R.id.repayAccountStr) + " " + text(row, R.id.repayAccountStr) + "|" + label(row, R.id.interestStr) + " "
                + text(row, R.id.interestStr) + "|" + label(row, R.id.capitalStr) + " " + text(row, R.id.capitalStr));
        assertEquals("投标时间", label(row, R.id.repayTimeStr));
        opensBid(records, tendering, "101");

        BidTest.tab(records, 1);
        ListView collecting = BidTest.page(records, 1).findViewById(R.id.listview);
        row = firstRow(collecting);
        // The collecting row shows a principal value, but only labels are checked for total,
        // interest and time.
        assertEquals("定向专享-C03|应收本金 15000.00|应收总额|应收利息|应收时间", text(row, R.id.title) + "|" + label(row, R.id.capitalStr) + " "
                + text(row, R.id.capitalStr) + "|" + label(row, R.id.repayAccountStr) + "|" + label(row, R.id.interestStr) + "|" + label(row, R.id.repayTimeStr));
        opensBid(records, collecting, "103");
        BidTest.tab(records, 2);
        View paid = BidTest.page(records, 2);
        // On the repaid tab, the isrecord view turns visible when there are no records.
        waitFor("no repaid records", () -> paid.findViewById(R.id.isrecord).getVisibility() == View.VISIBLE);

        AppUnCollectActivity uncollected = start(AppUnCollectActivity.class, null);
        ListView list = uncollected.findViewById(R.id.listview);
        row = firstRow(list);
        assertEquals("定向专享-C03|应收本金 15000.00", text(row, R.id.title) + "|" + label(row, R.id.capitalStr) + " " + text(row, R.id.capitalStr));
        opensBid(uncollected, list, "103");
    }
}
