package com.ixtatia.car2goblack.android.task;

public enum DirectionsTask$TravelMode {
	DRIVING,
	WALKING
}
