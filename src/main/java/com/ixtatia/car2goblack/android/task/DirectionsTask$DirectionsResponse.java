package com.ixtatia.car2goblack.android.task;

import com.ixtatia.car2goblack.android.model.Route;

import java.util.List;

public class DirectionsTask$DirectionsResponse {

	public DirectionsTask$DirectionsResponse$Status status;
	public List<Route> routes;

	protected DirectionsTask$DirectionsResponse() {
	}
}
