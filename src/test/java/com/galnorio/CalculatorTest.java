/*
 * Checks the two calculators reached from the tools screen. The simulated investment recomputes on
 * its own screen as fields change. The financing counter validates its fields and opens a separate
 * schedule screen. tool clicks an entry, checks the title extra and starts VirtualinvestActivity
 * with that intent. type idles the looper 800 ms after setting text, and row binds a schedule row
 * through the list's own adapter, so nothing needs laying out.
 */
package com.galnorio;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnorio.mvp.ui.activity.BrToolsActivity;
import com.galnorio.mvp.ui.activity.FinancingCounterActivity;
import com.galnorio.mvp.ui.activity.VirtualinvestActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

public class CalculatorTest extends AppTest {

    static VirtualinvestActivity tool(int entry, String title) {
        BrToolsActivity tools = start(BrToolsActivity.class, null);
        click(tools.findViewById(entry));
        Intent next = nextStarted(tools);
        assertEquals(title, next.getStringExtra("title"));
        return start(VirtualinvestActivity.class, next);
    }

    static void type(VirtualinvestActivity calc, int id, String text) {
        ((EditText) calc.findViewById(id)).setText(text);
        // 800 ms of looper time lets delayed work posted after the text change run before results
        // are read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Row pos of the schedule, drawn by the list's own adapter. */
    static View row(View screen, int pos) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A freshly created and bound holder works for any position, even one a real layout would
        // not draw.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return holder.itemView;
    }

    static int rows(View screen) {
        return ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void simulatedInvestmentRecomputesForEachRepaymentType() {
        VirtualinvestActivity calc = tool(R.id.rl_virtualinvest, "模拟投资");
        View screen = calc.getWindow().getDecorView();
        // The term seek bar has 36 positions, and progress 11 gives the 12-month term shown below.
        assertEquals(35, ((SeekBar) calc.findViewById(R.id.seek)).getMax());
        ((SeekBar) calc.findViewById(R.id.seek)).setProgress(11);
        type(calc, R.id.ed_money, "10000");
        type(calc, R.id.ed_virtual, "12");
        // Equal instalments at 12 per cent a year, 1 per cent a month, give a payment of 888.49.
        // Twelve payments total 10,661.85, so interest is 661.85. Month 1 pays 10000 × 1% = 100.00
        // interest and 888.49 − 100.00 = 788.49 principal.
        assertEquals("661.85", text(screen, R.id.tv_interestcount));
        assertEquals("本息合计:  10,661.85", text(screen, R.id.tv_sum));
        assertEquals("每月本息明细(共12个月)", text(screen, R.id.tv_pager));
        // Fourteen items for twelve months, with row 1 as month one and row 12 as the last.
        assertEquals(14, rows(screen));
        assertEquals("788.49", text(row(screen, 1), R.id.tv_money));
        assertEquals("100.00", text(row(screen, 1), R.id.tv_virtual));
        assertEquals("888.49", text(row(screen, 1), R.id.tv_amount));

        click(calc.findViewById(R.id.return2));
        // Interest paid monthly: 12 × 100.00 = 1,200.00, and the last month adds the principal for
        // 10,100.00.
        assertEquals("1,200.00", text(screen, R.id.tv_interestcount));
        assertEquals("本息合计:  11,200.00", text(screen, R.id.tv_sum));
        assertEquals("100.00", text(row(screen, 11), R.id.tv_amount));
        assertEquals("10,100.00", text(row(screen, 12), R.id.tv_amount));

        click(calc.findViewById(R.id.return3));
        // Paid once at the end: earlier months show 0, and the last carries 1,200.00 interest plus
        // principal, 11,200.00.
        assertEquals("1,200.00", text(screen, R.id.tv_interestcount));
        assertEquals("0", text(row(screen, 11), R.id.tv_amount));
        assertEquals("11,200.00", text(row(screen, 12), R.id.tv_amount));
        assertEquals("1,200.00", text(row(screen, 12), R.id.tv_virtual));

        type(calc, R.id.ed_money, "");
        // An empty amount gives zeroes and no schedule rows, and a lone dot also gives 0.00
        // interest rather than an error.
        assertEquals("0.00", text(screen, R.id.tv_interestcount));
        assertEquals("本息合计:  0.00", text(screen, R.id.tv_sum));
        assertEquals("每月本息明细(共0月)", text(screen, R.id.tv_pager));
        assertEquals(0, rows(screen));
        type(calc, R.id.ed_money, ".");
        assertEquals("0.00", text(screen, R.id.tv_interestcount));
    }

    @Test
    public void financingCounterChecksItsFieldsAndShowsTheScheduleByType() {
        VirtualinvestActivity calc = tool(R.id.rl_financingcount, "融资计算");
        click(calc.findViewById(R.id.btn_start));
        // The amount is checked before the rate, each with its own toast.
        assertEquals("请输入投资金额", lastToast());
        type(calc, R.id.ed_money, "10000");
        click(calc.findViewById(R.id.btn_start));
        assertEquals("请输入年化利率", lastToast());
        type(calc, R.id.ed_virtual, "6");
        ((SeekBar) calc.findViewById(R.id.seek)).setProgress(1);

        click(calc.findViewById(R.id.btn_start));
        Intent next = nextStarted(calc);
        // Seek position 1 sends 2 as the month extra and produces a 24-month schedule.
        assertEquals(2, next.getIntExtra("month", 0));
        View equal = start(FinancingCounterActivity.class, next).getWindow().getDecorView();
        assertEquals("10,000.00", text(equal, R.id.tv_principal));
        assertEquals("支付利息(6.0%)", text(equal, R.id.tv_payinterest));
        assertEquals("每月还款明细(共24个月)", text(equal, R.id.tv_pager));
        // At 6 per cent, 0.5 per cent a month over 24 months, the payment is 443.21 and month
        // one's interest is 10000 × 0.5% = 50.00. Total interest is 636.95. Here row 0 is the
        // first month among 25 items.
        assertEquals("10,636.95", text(equal, R.id.tv_interestcount));
        assertEquals("636.95", text(equal, R.id.tv_interest));
        assertEquals(25, rows(equal));
        assertEquals("443.21", text(row(equal, 0), R.id.tv_amount));
        assertEquals("50.00", text(row(equal, 0), R.id.tv_virtual));

        click(calc.findViewById(R.id.return2));
        click(calc.findViewById(R.id.btn_start));
        View monthly = start(FinancingCounterActivity.class, nextStarted(calc)).getWindow().getDecorView();
        // 24 × 50.00 interest is 1,200.00, and row 23, the last month, adds the 10,000.00
        // principal.
        assertEquals("1,200.00", text(monthly, R.id.tv_interest));
        assertEquals("50.00", text(row(monthly, 0), R.id.tv_amount));
        assertEquals("10,050.00", text(row(monthly, 23), R.id.tv_amount));

        click(calc.findViewById(R.id.return3));
        click(calc.findViewById(R.id.btn_start));
        View once = start(FinancingCounterActivity.class, nextStarted(calc)).getWindow().getDecorView();
        assertEquals("1,200.00", text(once, R.id.tv_interest));
        assertEquals("11,200.00", text(once, R.id.tv_interestcount));
        assertEquals("0", text(row(once, 22), R.id.tv_amount));
        assertEquals("1,200.00", text(row(once, 23), R.id.tv_virtual));
        assertEquals("11,200.00", text(row(once, 23), R.id.tv_amount));
        assertEquals("10,000.00", text(row(once, 23), R.id.tv_money));

        type(calc, R.id.ed_virtual, ".");
        click(calc.findViewById(R.id.btn_start));
        // A lone dot as the rate gets its own toast instead of a schedule.
        assertEquals("请输入正确的数字", lastToast());
    }
}
