/*
 * Flat holder for four numbers: an int month and three doubles. All default to 0, and nothing
 * links amount to money or interest.
 */
package com.galnorio.app.bean;

public class VirtualinvestBean {
    private int month;
    private double money;
    private double interest;
    private double amount;

    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public double getMoney() { return money; }
    public void setMoney(double money) { this.money = money; }
    public double getInterest() { return interest; }
    public void setInterest(double interest) { this.interest = interest; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
}
