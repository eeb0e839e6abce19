/*
 * Holds one of a driver's accounts: id, name, type and granted location ids, all set in the
 * constructor and read back through getters. toString lists all four fields.
 */
package com.prironia.android.cow.model;

import com.prironia.common.driver.AccountType;

import java.util.List;

/**
 * An account of the driver, with the locations it may be used at.
 */
public class DriverAccount {

    private long accountId;
    private String accountName;
    private AccountType accountType;
    /**
     * Keeps the list reference as given, so later changes the caller makes to that list show
     * through getGrantedLocationIds.
     */
    private List<Long> grantedLocationIds;

    public DriverAccount(long accountId, String accountName, AccountType accountType, List<Long> grantedLocationIds) {
        this.accountId = accountId;
        this.accountName = accountName;
        this.accountType = accountType;
        this.grantedLocationIds = grantedLocationIds;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public List<Long> getGrantedLocationIds() {
        return grantedLocationIds;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, so a null list appears as null.
        return "DriverAccount{accountId=" + accountId + ", accountName=" + accountName + ", accountType="
                + accountType + ", grantedLocationIds=" + grantedLocationIds + '}';
    }
}
