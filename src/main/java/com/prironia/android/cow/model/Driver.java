/*
 * Holds a driver's first and last name plus their accounts; only the account list can be replaced
 * after construction.
 */
package com.prironia.android.cow.model;

import java.util.ArrayList;
import java.util.List;

public class Driver {

    private String firstName;
    private String lastName;
    private List<DriverAccount> accounts;

    public Driver(String firstName, String lastName, List<DriverAccount> accounts) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.accounts = accounts;
    }

    public List<DriverAccount> getAccounts() {
        return accounts;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Accepts only an ArrayList, though the constructor takes any List; the given list itself is
     * stored, not a copy.
     */
    public void setAccounts(ArrayList<DriverAccount> accounts) {
        this.accounts = accounts;
    }

}
