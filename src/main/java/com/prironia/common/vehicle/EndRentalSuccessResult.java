/*
 * Enum mapping how a rental ended to integer codes: USER is 0, AUTO is 1.
 */
package com.prironia.common.vehicle;

public enum EndRentalSuccessResult
{
    USER(0), AUTO(1);

    private EndRentalSuccessResult(int code)
    {
        this.code = code;
    }

    private int code = -1;

    public int getCode()
    {
        return code;
    }
}
