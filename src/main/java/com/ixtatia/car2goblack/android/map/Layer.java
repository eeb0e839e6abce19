/*
 * Keeps map markers in step with a collection of objects, one marker per object, in a
 * bidirectional map. A tapped marker can be looked up to its object, and an object to its marker.
 * The update method diffs the new collection against the current objects, removing, adding, or
 * re-rendering when isTransformationNecessary says so. Subclasses supply render, and the stored
 * visibility is applied to markers rendered later.
 */
package com.ixtatia.car2goblack.android.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.common.base.Predicates;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class Layer<T> {
	
	private HashBiMap<Marker, T> marker2object = HashBiMap.create();
	private boolean visible;

	private void addMarker(T object, GoogleMap map) {
		Marker m = render(object, visible, map);
		// A null render leaves the object unmapped, so it is offered for adding again on the next
		// update.
		if(m != null) {
			marker2object.put(m, object);
		}
	}

	/**
	 * Only drops the bookkeeping, and the markers themselves are not removed from the map here.
	 */
	public void clear() {
		marker2object.clear();
	}

	public T getObject(Marker marker) {
		return marker2object.get(marker);
	}

	public boolean isTransformationNecessary(T object, T newObject) {
		return false; 
	}
	
	private void removeMarker(T object) {
		marker2object.inverse().get(object).remove();
		marker2object.inverse().remove(object);
	}

	public abstract Marker render(T object, boolean visible, GoogleMap map);

	public void setVisibility(boolean visible) {
		this.visible = visible;
		for (Marker marker : new HashSet<Marker>(marker2object.keySet())) {
			marker.setVisible(visible);
		}
	}

	public void update(Collection<T> objects, GoogleMap map) {
		Collection<T> objectsToAdd = new HashSet<T>(objects);
		Map<T, MarkerChange> changes = new HashMap<T, MarkerChange>();

		for (T oldObject : marker2object.values()) {
			// Finds the equal instance in the new collection so that isTransformationNecessary
			// compares the old and new versions.
			T object = Iterables.find(objectsToAdd,
					Predicates.<T> equalTo(oldObject), null);
			if (object == null) {
				changes.put(oldObject, MarkerChange.REMOVE);
			} else {
				objectsToAdd.remove(oldObject);
				if (isTransformationNecessary(oldObject, object)) {
					changes.put(object, MarkerChange.TRANSFORM);
				}
			}
		}

		for (T object : objectsToAdd) {
			changes.put(object, MarkerChange.ADD);
		}

		// Changes are applied only after the diff so that marker2object is not modified while its
		// values are iterated.
		for (Map.Entry<T, MarkerChange> entry : changes.entrySet()) {
			switch (entry.getValue()) {
				case ADD:
					addMarker(entry.getKey(), map);
					break;
				case REMOVE:
					removeMarker(entry.getKey());
					break;
				case TRANSFORM:
					removeMarker(entry.getKey());
					addMarker(entry.getKey(), map);
					break;
			}
		}
	}

	enum MarkerChange {
		ADD, REMOVE, TRANSFORM;
	}
}
