package com.ixtatia.car2goblack.android.task;

import com.ixtatia.car2goblack.android.model.Petrol;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class PetrolTask$PetrolResponse {

	@SerializedName("placemarks")
	public Set<Petrol> petrols;
	public long timestamp;

	protected PetrolTask$PetrolResponse() {
	}
}
