/*
 * Holds one station asset's category, URL, description and order number, set once through the
 * constructor and read through getters, with no setters. Equality, hashing and text form all cover
 * the same four fields, so instances can serve as set members or map keys.
 */
package com.prironia.common.parking;

import com.prironia.common.acre.StationAssetCategory;

public class StationAssetDto {
  private StationAssetCategory category;
  private String url;
  private String description;
  private int orderNumber;

  public StationAssetDto(StationAssetCategory category, String url, String description, int orderNumber) {
    this.category = category;
    this.url = url;
    this.description = description;
    this.orderNumber = orderNumber;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Using getClass instead of instanceof means a subclass instance never equals a plain
    // StationAssetDto.
    if (o == null || getClass() != o.getClass()) return false;

    StationAssetDto that = (StationAssetDto) o;

    if (orderNumber != that.orderNumber) return false;
    // Category is compared by reference, not with equals.
    if (category != that.category) return false;
    if (description != null ? !description.equals(that.description) : that.description != null) return false;
    if (url != null ? !url.equals(that.url) : that.url != null) return false;

    return true;
  }

  public StationAssetCategory getCategory() {
    return category;
  }

  public String getDescription() {
    return description;
  }

  public int getOrderNumber() {
    return orderNumber;
  }

  public String getUrl() {
    return url;
  }

  @Override
  public int hashCode() {
    // Null fields add 0, and each step multiplies by 31 before adding the next field, over the
    // same fields that equals checks.
    int result = category != null ? category.hashCode() : 0;
    result = 31 * result + (url != null ? url.hashCode() : 0);
    result = 31 * result + (description != null ? description.hashCode() : 0);
    result = 31 * result + orderNumber;
    return result;
  }

  @Override
  public String toString() {
    return "StationAssetDto{" +
        "category=" + category +
        ", url='" + url + '\'' +
        ", description='" + description + '\'' +
        ", orderNumber=" + orderNumber +
        '}';
  }
}
