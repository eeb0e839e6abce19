package com.prironia.common.acre;

import com.prironia.common.jaxb.TimestampDateAdapter;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * DTO holding a amount of available vehicles for a specific time
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AvailableVehiclesDto {

    /**
     * Amount of available vehicles for a certain time
     */
    private Integer availableVehicles;

    /**
     * Date time for which the information is responsible
     */
    @XmlJavaTypeAdapter(TimestampDateAdapter.class)
    private Date date;

    /**
     * JAXB field access needs a no-arg constructor to build the object before filling its fields
     * on unmarshalling.
     */
    public AvailableVehiclesDto() {
    }

    /**
     * All-arg constructor
     * 
     * @param availableVehicles Amount of available vehicles for a certain time
     * @param date Date time for which the information is responsible
     */
    public AvailableVehiclesDto(Integer availableVehicles, Date date) {
        this.availableVehicles = availableVehicles;
        this.date = date;
    }

    /**
     * @return Amount of available vehicles for a certain time
     */
    public Integer getAvailableVehicles() {
        return availableVehicles;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public String toString() {
        // Date prints through its own toString, in the JVM's default time zone, not through the
        // timestamp adapter.
        return "AvailableVehiclesDto [availableVehicles=" + availableVehicles + ", date=" + date + "]";
    }

}
