/*
 * Serializable holder of a driver's first name, last name and account list. All three are filled
 * once through the constructor and exposed through getters, and toString joins them for logging.
 */
package com.prironia.common.driver;

import java.io.Serializable;
import java.util.List;

/**
 * The driver's name and accounts, as sent with a state sync.
 */
public class DriverDto implements Serializable {

    private static final long serialVersionUID = -1872946532170461387L;
    private String firstName;
    private String lastName;
    private List<AccountDto> accounts;

    public DriverDto(String firstName, String lastName, List<AccountDto> accounts) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.accounts = accounts;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Returns the same list reference the constructor received, so callers share one list with
     * this object, and a null passed in comes back as null.
     */
    public List<AccountDto> getAccounts() {
        return accounts;
    }

    @Override
    public String toString() {
        return "DriverDto{firstName=" + firstName + ", lastName=" + lastName + ", accounts=" + accounts + '}';
    }
}
