package com.ixtatia.car2goblack.android.task;

public enum DirectionsTask$DirectionsResponse$Status {
	OK,
	NOT_FOUND,
	ZERO_RESULTS,
	MAX_WAYPOINTS_EXCEEDED,
	INVALID_REQUEST,
	OVER_QUERY_LIMIT,
	REQUEST_DENIED,
	UNKNOWN_ERROR
}
