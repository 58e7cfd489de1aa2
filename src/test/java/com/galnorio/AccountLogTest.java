/*
 * Drives the account-log screen end to end against the backend. It checks the empty label on a
 * fresh account, runs four rounds of paid recharge, tender and withdrawal, and then checks the
 * first page of ten rows, newest first. It also checks that a failed load-more shows the
 * network-error toast and that a retry adds the last two rows. The @After hook clears the paid
 * flag that rechargePaid sets, so later tests start unpaid.
 */
package com.galnorio;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fuiou.mobile.FyPay;
import com.galnorio.mvp.ui.activity.AccountLogActivity;
import com.galnorio.mvp.ui.activity.BidDetailsActivity;
import com.galnorio.mvp.ui.activity.MainActivity;
import com.galnorio.mvp.ui.activity.RechargeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.galnorio.RechargeTest.page;
import static com.galnorio.RechargeTest.row;
import static com.galnorio.RechargeTest.text;
import static org.junit.Assert.assertEquals;

public class AccountLogTest extends AppTest {

    @After
    public void unpay() {
        // This runs after every test, including failed ones, so the paid flag never leaks into the
        // next test.
        FyPay.setPaid(false);
    }

    static void rechargePaid(String money) {
        final RechargeActivity recharge = start(RechargeActivity.class, null);
        final View p = page(recharge, 0);
        // Waiting for the bank name ensures the card is loaded before the amount is entered and
        // recharge is tapped.
        waitFor("card", () -> !text(p, R.id.bankName).isEmpty());
        ((EditText) p.findViewById(R.id.ed_money)).setText(money);
        // The flag is set just before the tap, and the recharge screen finishing is taken as the
        // sign that payment went through.
        FyPay.setPaid(true);
        click(p.findViewById(R.id.tv_recharge));
        waitFor("paid", () -> recharge.isFinishing());
    }

    static void tender(String money) {
        final BidDetailsActivity bid = start(BidDetailsActivity.class, new Intent().putExtra("id", "101").putExtra("month", 3));
        // The submit button only gets a click listener once the bid details have loaded, so the
        // tap waits for it.
        waitFor("bid", () -> bid.findViewById(R.id.tv_submitAppTender).hasOnClickListeners());
        ((EditText) bid.findViewById(R.id.ed_money)).setText(money);
        click(bid.findViewById(R.id.tv_submitAppTender));
        RechargeTest.dialogSaying("投资成功");
        // Dismissing every shown dialog clears the success dialog, so the next round's dialog
        // check cannot match a stale one.
        for (Dialog shown : ShadowDialog.getShownDialogs()) shown.dismiss();
    }

    static View opened(MainActivity main) {
        click(main.findViewById(R.id.accountlog));
        // The account tab only queues the log intent; the test checks its class, starts the
        // activity itself and returns its first page.
        Intent log = nextStarted(main);
        assertEquals(AccountLogActivity.class.getName(), log.getComponent().getClassName());
        return page(start(AccountLogActivity.class, log), 0);
    }

    @Test
    public void logListsRechargesTendersAndWithdrawalsTenAPage() {
        MainActivity main = RechargeTest.account();
        final View empty = opened(main);
        waitFor("empty label", () -> empty.findViewById(R.id.isrecord).getVisibility() == View.VISIBLE);
        assertEquals("暂无记录", text(empty, R.id.isrecord));

        // Four rounds give twelve log entries, each round adding a recharge, a tender freeze and a
        // withdrawal freeze.
        for (int i = 0; i < 4; i++) {
            rechargePaid("100");
            tender("100");
            WithdrawTest.withdraw("50");
        }
        final View p = opened(main);
        final ListView list = p.findViewById(R.id.listview);
        // Rows come ten per page, newest first. Row 0 is the last withdrawal freeze of 50; usable
        // money drops by 100 - 100 + 50 = 50 per round, so 10000 becomes 9800.00.
        waitFor("page 1", () -> list.getCount() == 10);
        assertEquals(View.GONE, p.findViewById(R.id.isrecord).getVisibility());
        assertEquals("提现冻结", text(row(list, 0), R.id.subTypeStr));
        assertEquals("50.00", text(row(list, 0), R.id.moneyStr));
        assertEquals("9800.00", text(row(list, 0), R.id.use_moneyStr));
        assertEquals("投标冻结", text(row(list, 1), R.id.subTypeStr));
        assertEquals("充值成功", text(row(list, 2), R.id.subTypeStr));
        // Failing the list path makes the next pull-up request fail, which must surface as the
        // network-error toast.
        Backend.failPath("/accountLog/applogList");
        RechargeTest.pullUp(p);
        waitFor("load-more failure", () -> p.getContext().getString(R.string.network_error).equals(lastToast()));
        Backend.failPath(null);
        RechargeTest.pullUp(p);
        // Twelve rows, not more, show that the failed request did not advance the page number. The
        // retry fetched page 2, whose two rows end with the oldest entry, the first recharge, at
        // 10000 + 100 = 10100.00.
        waitFor("page 2, not page 3", () -> list.getCount() == 12);
        assertEquals("充值成功", text(row(list, 11), R.id.subTypeStr));
        assertEquals("10100.00", text(row(list, 11), R.id.use_moneyStr));
    }
}
