package com.galnorio.app.bean;

public class VirtualinvestBean {
    private int mounth;
    private double money;
    private double interest;
    private double amount;

    public int getMounth() { return mounth; }
    public void setMounth(int mounth) { this.mounth = mounth; }
    public double getMoney() { return money; }
    public void setMoney(double money) { this.money = money; }
    public double getInterest() { return interest; }
    public void setInterest(double interest) { this.interest = interest; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
}
