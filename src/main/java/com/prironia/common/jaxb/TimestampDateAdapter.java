/*
 * Converts between a Date and its epoch-millisecond Long for JAXB, passing null through in both
 * directions.
 */
package com.prironia.common.jaxb;

import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class TimestampDateAdapter extends XmlAdapter<Long, Date> {
	@Override
	public Long marshal(final Date inDate) {
		return inDate == null ? null : inDate.getTime();
	}

	@Override
	public Date unmarshal(final Long inTimestamp) {
		return inTimestamp == null ? null : new Date(inTimestamp.longValue());
	}
}
