package com.prironia.common.vehicle;

public enum VehicleState
{
    BOOKED,
    OUTOFSERVICE,
    INUSEENDRENTALPENDING,
    INUSERENTED,
    INFLEETED,
    FREE,
    INUSESTARTRENTALPENDING,
    VCSPENDING,
    INUSEAUTOENDRENTAL,
    INUSETRIPPREPARATION,
    WORKSHOP,

    /* Service variants of the in-use states */
    SERVICE_INUSESTARTRENTALPENDING,
    SERVICE_INUSERENTED,
    SERVICE_INUSEENDRENTALPENDING,
    SERVICE_VCSPENDING,

    UPDATE_MODE;

    /**
     * Trip preparation covers the start-rental-pending states, normal and service, plus
     * INUSETRIPPREPARATION.
     */
    public boolean isInTripPreparationState()
    {
        return this.equals(INUSESTARTRENTALPENDING) || this.equals(INUSETRIPPREPARATION)
                || this.equals(SERVICE_INUSESTARTRENTALPENDING);
    }

    public boolean isInUpdateMode()
    {
        return this.equals(UPDATE_MODE);
    }

    public boolean isInUseEndRentalPending()
    {
        return this.equals(INUSEENDRENTALPENDING);
    }

    /**
     * check, if a VehicleState is an InUse State
     *
     * @return if a VehicleState is an InUse State
     */
    public boolean isInUseState()
    {
        // Covers every INUSE state plus VCS pending, and all four SERVICE variants; WORKSHOP and
        // UPDATE_MODE are not in use.
        return this.equals(VehicleState.INUSEENDRENTALPENDING) || this.equals(VehicleState.INUSERENTED) ||
                this.equals(VehicleState.INUSESTARTRENTALPENDING) ||
                this.equals(VehicleState.INUSEAUTOENDRENTAL) || this.equals(VehicleState.INUSETRIPPREPARATION) ||
                this.equals(VehicleState.VCSPENDING) || this.equals(SERVICE_VCSPENDING) ||
                this.equals(SERVICE_INUSERENTED) || this.equals(SERVICE_INUSEENDRENTALPENDING) ||
                this.equals(SERVICE_INUSESTARTRENTALPENDING);
    }

    public boolean isServiceState()
    {
        return this.equals(SERVICE_INUSEENDRENTALPENDING) || this.equals(SERVICE_INUSERENTED) ||
                this.equals(SERVICE_INUSESTARTRENTALPENDING) || this.equals(SERVICE_VCSPENDING);
    }

    /**
     * Only FREE, OUTOFSERVICE and UPDATE_MODE allow an update; every in-use state returns false.
     */
    public boolean isUpdateable()
    {
        return this.equals(FREE) || this.equals(OUTOFSERVICE) || this.equals(UPDATE_MODE);

    }

    public boolean isVcsPending()
    {
        return this.equals(SERVICE_VCSPENDING) || this.equals(VCSPENDING);
    }

    /**
     * checks if the vehicle is in a state where a service user can rent it.
     *
     * @return true if the vehicle is in a state where a service user can rent it
     */
    public boolean isVehicleRentableForService()
    {
        return this.equals(OUTOFSERVICE) || this.equals(INFLEETED) || this.equals(FREE) ||
                this.equals(WORKSHOP);
    }
}
