package com.ixtatia.car2goblack.android.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/*
Holds the data taken from the Google route JSON reply.
Fields are bound by Gson to the JSON fields of the same name.
 */
public class Route {

    /**
     * One leg of a route; each of duration and distance carries a display text and a numeric
     * value.
     */
    public static class Leg{
        public static class Duration{
            public String text;
            public int value;
        }
        public static class Distance{
            public String text;
            public int value;
        }

        public Duration duration;
        public Distance distance;
    }
    /**
     * Named subclass so the polyline has a concrete type that JSON binding can instantiate.
     */
    public static class Polyline extends ArrayList<LatLng>{
    }
    public LatLngBounds bounds;
    public List<Leg> legs;
    public Polyline overviewPolyline;
}
