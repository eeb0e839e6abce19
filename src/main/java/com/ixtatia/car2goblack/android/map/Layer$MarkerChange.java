package com.ixtatia.car2goblack.android.map;

/**
 * The kind of marker update computed by Layer.update for each object.
 */
enum Layer$MarkerChange {
	ADD, REMOVE, TRANSFORM;
}
