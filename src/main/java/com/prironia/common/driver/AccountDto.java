/*
 * Carries an account a driver may rent on as a serializable value: id, display name, type and
 * granted location ids, all set in the constructor and read through getters. toString lists all
 * four fields.
 */
package com.prironia.common.driver;

import java.io.Serializable;
import java.util.List;

/**
 * An account a driver may rent on, with the locations it is granted for.
 */
public class AccountDto implements Serializable {

    /**
     * Java serialization compares this value on read, so changing it makes previously written data
     * fail to deserialize.
     */
    private static final long serialVersionUID = 2975521187304568210L;
    /**
     * Boxed, so a null id can be carried here.
     */
    private Long accountId;
    private String displayName;
    private AccountType accountType;
    /**
     * Stored as passed; Java serialization writes this field, so the list must be of a
     * Serializable class for writing to succeed.
     */
    private List<Long> grantedLocationIds;

    public AccountDto(Long accountId, String displayName, AccountType accountType, List<Long> grantedLocationIds) {
        this.accountId = accountId;
        this.displayName = displayName;
        this.accountType = accountType;
        this.grantedLocationIds = grantedLocationIds;
    }

    public Long getAccountId() {
        return accountId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public List<Long> getGrantedLocationIds() {
        return grantedLocationIds;
    }

    @Override
    public String toString() {
        return "AccountDto{accountId=" + accountId + ", displayName=" + displayName + ", accountType="
                + accountType + ", grantedLocationIds=" + grantedLocationIds + '}';
    }
}
