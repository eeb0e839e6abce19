/*
 * Deprecated enum mapping cleanness ratings to integer codes: GOOD is 1, BAD is 0.
 */
package com.prironia.common.vehicle;

@Deprecated
public enum Cleanness
{
    GOOD(1), BAD(0);

    private Cleanness(int code)
    {
        this.code = code;
    }

    private int code = -1;

    public int getCode()
    {
        return code;
    }
}
