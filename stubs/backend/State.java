// Stand-in for the lending service's backend (the real one can't be had): the in-memory state, its starting data read from data.json.
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class State {
    static final BigDecimal Z = BigDecimal.ZERO;
    static final long DAY = 86400000L;

    static class Card { int id, status = -2, attempts; String bankName, bankCode, cardNo, mobile; }
    static class User {
        int id, chances; String phone, password, payPassword, realName, idNo, signDay, antiToken; boolean recharged;
        Card card = new Card();
        BigDecimal useMoney = Z, frozen = Z, collection = Z, noDraw = Z, earned = Z, recommend = Z;
    }
    static class Bid {
        int id, borrowtype, timeLimit, style, status, mortgageType, publishDays, validDays; long publishTime;
        String name, contractNo, bidPassword; BigDecimal account, accountYes = Z, apr, lowestAccount, mostAccount = Z;
        Map<String, String> info = new HashMap<>(); List<String> docs = new ArrayList<>();
    }
    static class Tender { int id, userId, bidId; BigDecimal amount, extraApr = Z; long time; }
    static class Collect { int userId, bidId; long repayTime; BigDecimal capital, interest; boolean paid; }
    static class Log { int userId, type; long time; String subType, remark; BigDecimal money, use, frozen, noDraw, collection; }
    static class Coupon { int id, userId, type, sourceType, status = 1, days; BigDecimal money, useMoney; long endTime; String source; }
    static class Award { int id, userId, type; String name; BigDecimal amount; long time; boolean used; }
    static class Order { String orderId, channel; int userId; BigDecimal amount; long time; boolean paid; }
    static class Withdraw { int id, userId, status; BigDecimal amount, fee; long time; }
    static class Exp { int userId, status = 1, interestDays; String money, ratio; }
    static class Version { int number, isForced; String updateDesc, downloadUrl; }
    static class Notice { int id; String title, content; }
    static class Banner { String imgUrl, url; }
    static class Bank { String bankName, bankCode; }
    static class Prize { int type; String name; BigDecimal amount; }
    static class Gift { int lotteryChances; List<Coupon> coupons = new ArrayList<>(); List<Exp> experience = new ArrayList<>(); }

    Map<String, String> settings = new HashMap<>();
    Version version = new Version();
    List<Banner> banners = new ArrayList<>();
    List<Notice> notices = new ArrayList<>();
    List<Bank> banks = new ArrayList<>();
    List<Prize> prizes = new ArrayList<>();
    Gift newUser = new Gift();
    List<User> users = new ArrayList<>();
    List<Bid> bids = new ArrayList<>();
    List<Tender> tenders = new ArrayList<>();
    List<Collect> collects = new ArrayList<>();
    List<Log> logs = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    List<Award> awards = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Withdraw> withdraws = new ArrayList<>();
    List<Exp> exps = new ArrayList<>();
    Map<String, Integer> sessions = new HashMap<>();
    Set<String> tokens = new HashSet<>();
    Map<String, String> sms = new HashMap<>(), pending = new HashMap<>();
    int next = 1000;
    final transient Random rnd = new Random();

    static State load(String file) throws IOException {
        State s = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), State.class);
        for (Bid b : s.bids) b.publishTime = now() + b.publishDays * DAY;
        for (User u : s.users) s.gift(u);
        return s;
    }

    static long now() { return Instant.now().toEpochMilli(); }

    static BigDecimal r2(double v) { return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP); }

    BigDecimal set(String key) { return new BigDecimal(settings.get(key)); }

    User user(int id) { for (User u : users) if (u.id == id) return u; return null; }

    User byPhone(String phone) { for (User u : users) if (u.phone.equals(phone)) return u; return null; }

    Bid bid(int id) {
        for (Bid b : bids) if (b.id == id) {
            if (b.status == 1 && now() >= b.publishTime) b.status = 2;
            return b;
        }
        return null;
    }

    void gift(User u) {
        u.chances += newUser.lotteryChances;
        for (Coupon g : newUser.coupons) {
            Coupon c = new Coupon();
            c.id = next++; c.userId = u.id; c.type = g.type; c.sourceType = g.sourceType; c.money = g.money;
            c.useMoney = g.useMoney; c.source = g.source; c.endTime = now() + g.days * DAY;
            coupons.add(c);
        }
        for (Exp g : newUser.experience) {
            Exp e = new Exp();
            e.userId = u.id; e.money = g.money; e.ratio = g.ratio; e.interestDays = g.interestDays;
            exps.add(e);
        }
    }

    void log(User u, int type, String subType, BigDecimal money, String remark) {
        Log l = new Log();
        l.userId = u.id; l.type = type; l.time = now(); l.subType = subType; l.money = money; l.remark = remark;
        l.use = u.useMoney; l.frozen = u.frozen; l.noDraw = u.noDraw; l.collection = u.collection;
        logs.add(l);
    }

    String code(String purpose, String phone) {
        String c = String.format("%06d", rnd.nextInt(1000000));
        sms.put(phone, c);
        pending.put(purpose + ":" + phone, c);
        return c;
    }

    boolean checkCode(String purpose, String phone, String code) {
        String c = pending.get(purpose + ":" + phone);
        return c != null && c.equals(code) && pending.remove(purpose + ":" + phone) != null;
    }

    String draw(User u) {
        if (u.chances <= 0 || prizes.isEmpty()) return null;
        u.chances--;
        Prize p = prizes.get(rnd.nextInt(prizes.size()));
        Award a = new Award();
        a.id = next++; a.userId = u.id; a.type = p.type; a.amount = p.amount; a.time = now();
        a.name = p.amount == null ? p.name : p.name + p.amount.toPlainString() + "元";
        awards.add(a);
        return a.name;
    }

    /** Lazily books what has fallen due: collections past their repay time are paid in, withdrawals a day old are paid out. */
    void settle(User u) {
        for (Collect c : collects) if (c.userId == u.id && !c.paid && c.repayTime <= now()) {
            c.paid = true;
            BigDecimal sum = c.capital.add(c.interest);
            u.collection = u.collection.subtract(sum);
            u.useMoney = u.useMoney.add(sum);
            u.earned = u.earned.add(c.interest);
            log(u, 3, "回款", sum, "标的[" + bid(c.bidId).name + "]回款，本金" + c.capital + "元，利息" + c.interest + "元");
        }
        for (Withdraw w : withdraws) if (w.userId == u.id && w.status == 0 && w.time + DAY <= now()) {
            w.status = 1;
            u.frozen = u.frozen.subtract(w.amount);
            log(u, 2, "提现成功", w.amount, "提现到账" + w.amount.subtract(w.fee) + "元");
        }
    }

    /** Repayment plan for an amount at annual rate apr (%), by the bid's style: 1 equal instalments, 2 monthly interest, 3 all at end, 4 by days. */
    static List<Collect> schedule(Bid b, BigDecimal amount, BigDecimal apr, long t0) {
        List<Collect> out = new ArrayList<>();
        boolean monthly = b.style == 1 || b.style == 2;
        int n = monthly ? b.timeLimit : 1;
        double r = apr.doubleValue() / 1200, p = amount.doubleValue(), left = p;
        double pay = b.style == 1 ? p * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1) : 0;
        for (int i = 1; i <= n; i++) {
            double in = b.style == 1 ? left * r : b.style == 2 ? p * r : b.style == 4 ? p * apr.doubleValue() / 36500 * b.timeLimit : p * r * b.timeLimit;
            double cap = i == n ? left : b.style == 1 ? pay - in : 0;
            left -= cap;
            Collect c = new Collect();
            c.interest = r2(in); c.capital = r2(cap);
            c.repayTime = b.style == 4 ? t0 + b.timeLimit * DAY
                    : Instant.ofEpochMilli(t0).atZone(ZoneId.systemDefault()).plusMonths(monthly ? i : b.timeLimit).toInstant().toEpochMilli();
            out.add(c);
        }
        return out;
    }

    static BigDecimal interest(Bid b, BigDecimal amount, BigDecimal apr) {
        BigDecimal sum = Z;
        for (Collect c : schedule(b, amount, apr, now())) sum = sum.add(c.interest);
        return sum;
    }

    /** A fully funded bid starts repaying: each tender's frozen money turns into its collections. */
    void fund(Bid b) {
        b.status = 4;
        long t0 = now();
        for (Tender t : tenders) if (t.bidId == b.id) {
            User u = user(t.userId);
            for (Collect c : schedule(b, t.amount, b.apr.add(t.extraApr), t0)) {
                c.userId = u.id; c.bidId = b.id;
                collects.add(c);
                u.collection = u.collection.add(c.capital).add(c.interest);
            }
            u.frozen = u.frozen.subtract(t.amount);
            log(u, 3, "满标放款", t.amount, "标的[" + b.name + "]满标，投资转入待收");
        }
    }
}
