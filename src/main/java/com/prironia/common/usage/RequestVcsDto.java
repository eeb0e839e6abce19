/*
 * Mutable bean that records a start time plus the manual finish time, address and finisher, built
 * empty and filled through setters. equals, hashCode and toString each cover all four fields and
 * treat two nulls as equal, so the object behaves as a value when compared or stored in hashed
 * collections.
 */
package com.prironia.common.usage;

import java.util.Date;

public class RequestVcsDto {
  private static final long serialVersionUID = 1L;

  private Long finishedBy;
  private Date vcsStartedTime;
  private String manualFinishedAddress;
  private Date manualFinishedTime;

  /**
   * All four fields start null.
   */
  public RequestVcsDto() {
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The getClass check makes subclasses unequal to this class even when their fields match.
    if (o == null || getClass() != o.getClass()) return false;

    RequestVcsDto that = (RequestVcsDto) o;

    // Each negated ternary returns false at the first differing field; a null on one side only
    // counts as a difference.
    if (!(finishedBy != null ? finishedBy.equals(that.finishedBy) : that.finishedBy == null)) return false;
    if (!(vcsStartedTime != null ? vcsStartedTime.equals(that.vcsStartedTime) : that.vcsStartedTime == null))
      return false;
    if (!(manualFinishedAddress != null ? manualFinishedAddress.equals(that.manualFinishedAddress) : that.manualFinishedAddress == null))
      return false;
    if (!(manualFinishedTime != null ? manualFinishedTime.equals(that.manualFinishedTime) : that.manualFinishedTime == null))
      return false;

    return true;
  }

  public Long getFinishedBy() {
    return finishedBy;
  }

  public String getManualFinishedAddress() {
    return manualFinishedAddress;
  }

  public Date getManualFinishedTime() {
    return manualFinishedTime;
  }

  public Date getVcsStartedTime() {
    return vcsStartedTime;
  }

  @Override
  public int hashCode() {
    // Fields combine in declaration order with multiplier 31, and nulls add 0. Setting any field
    // later changes the hash, so an instance inside a HashSet must not be modified.
    int result = finishedBy != null ? finishedBy.hashCode() : 0;
    result = 31 * result + (vcsStartedTime != null ? vcsStartedTime.hashCode() : 0);
    result = 31 * result + (manualFinishedAddress != null ? manualFinishedAddress.hashCode() : 0);
    result = 31 * result + (manualFinishedTime != null ? manualFinishedTime.hashCode() : 0);
    return result;
  }

  public void setFinishedBy(Long finishedBy) {
    this.finishedBy = finishedBy;
  }

  public void setManualFinishedAddress(String manualFinishedAddress) {
    this.manualFinishedAddress = manualFinishedAddress;
  }

  public void setManualFinishedTime(Date manualFinishedTime) {
    this.manualFinishedTime = manualFinishedTime;
  }

  public void setVcsStartedTime(Date vcsStartedTime) {
    this.vcsStartedTime = vcsStartedTime;
  }

  @Override
  public String toString() {
    return "RequestVcsDto{" +
        "finishedBy=" + finishedBy +
        ", vcsStartedTime=" + vcsStartedTime +
        ", manualFinishedAddress='" + manualFinishedAddress + '\'' +
        ", manualFinishedTime=" + manualFinishedTime +
        '}';
  }
}
