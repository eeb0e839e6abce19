/*
 * Deprecated enum mapping booking response outcomes to integer codes: SUCCESS is 0, FAILED is 1.
 */
package com.prironia.common.vehicle;

@Deprecated
public enum BookingResponseResult
{
    SUCCESS(0), FAILED(1);

    private BookingResponseResult(int code)
    {
        this.code = code;
    }

    private int code = -1;

    public int getCode()
    {
        return code;
    }
}
