/*
 * Mutable bean that records when, where and by whom something was finished manually. It is created
 * empty, filled through setters, and compared, hashed and printed by all three fields. Each field
 * may be null, and two instances with the same values, nulls included, are equal.
 */
package com.prironia.common.usage;

import java.util.Date;

public class RequestEosDto {
  private static final long serialVersionUID = 1L;

  private Date manualFinishedTime;
  private String manualFinishedAddress;
  private Long finishedBy;

  /**
   * The no-arg constructor leaves all three fields null.
   */
  public RequestEosDto() {
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    RequestEosDto that = (RequestEosDto) o;

    // Dates compare by their millisecond value, so two distinct Date objects for the same instant
    // match.
    if (manualFinishedTime != null ? !manualFinishedTime.equals(that.manualFinishedTime) : that.manualFinishedTime != null)
      return false;
    if (manualFinishedAddress != null ? !manualFinishedAddress.equals(that.manualFinishedAddress) : that.manualFinishedAddress != null)
      return false;
    if (finishedBy != null ? !finishedBy.equals(that.finishedBy) : that.finishedBy != null) return false;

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

  @Override
  public int hashCode() {
    // The hash follows the mutable fields, so changing a field after the object is put in a hash
    // set or used as a map key leaves it filed under the old hash.
    int result = manualFinishedTime != null ? manualFinishedTime.hashCode() : 0;
    result = 31 * result + (manualFinishedAddress != null ? manualFinishedAddress.hashCode() : 0);
    result = 31 * result + (finishedBy != null ? finishedBy.hashCode() : 0);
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

  @Override
  public String toString() {
    return "RequestEosDto{" +
        "manualFinishedTime=" + manualFinishedTime +
        ", manualFinishedAddress=" + manualFinishedAddress +
        ", finishedBy=" + finishedBy +
        '}';
  }
}
