/*
 * Builds the display for one Damage by inflating a layout into itself and filling two text views:
 * a description joined from the damage's location and part, and the kind of damage. Three private
 * switch methods turn each enum value into a string resource id, and the constructor resolves
 * those ids through the context. Each mapper throws IllegalArgumentException for a constant that
 * has no case, so such a Damage fails when the view is constructed instead of showing an empty
 * label.
 */
package com.ixtatia.car2goblack.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prironia.android.cow.model.AffectedPartParcelable;
import com.prironia.android.cow.model.DamageLocationParcelable;
import com.prironia.android.cow.model.KindOfDamageParcelable;
import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.model.Damage;

import java.util.Locale;

public class DamageView extends RelativeLayout {

    /**
     * Returns a string resource id rather than text, so the caller resolves it with the context; a
     * null kind throws NullPointerException at the switch itself.
     */
    private int mapKind(KindOfDamageParcelable kind) {
        switch (kind) {
            case DAMAGED:
                return R.string.cc_dmg_damaged;

            case DENT:
                return R.string.cc_dmg_dent;

            case DIRTY:
                return R.string.cc_dmg_dirty;

            case LOSSOFPOWER:
                return R.string.cc_dmg_lossofpower;

            case MAKESNOISE:
                return R.string.cc_dmg_makesnoise;

            case MISSING:
                return R.string.cc_dmg_missing;

            case NOTSTARTING:
                return R.string.cc_dmg_notstarting;

            case NOTWORKING:
                return R.string.cc_dmg_notworking;

            case SCRATCH:
                return R.string.cc_dmg_scratch;

            case WRONGFUEL:
                return R.string.cc_dmg_wrongfuel;
        }

        // Reached only when no case matched; the message names the constant so the missing mapping
        // can be found.
        throw new IllegalArgumentException("Missing enum mapping for " + kind.name());
    }

    /**
     * Maps the position on the vehicle to its label id; used for the first half of the description
     * text.
     */
    private int mapLocation(DamageLocationParcelable location) {
        switch (location) {
            case L:
                return R.string.cc_dmg_l;

            case LFRONT:
                return R.string.cc_dmg_l_front;

            case LREAR:
                return R.string.cc_dmg_l_rear;

            case R:
                return R.string.cc_dmg_r;

            case RFRONT:
                return R.string.cc_dmg_r_front;

            case REAR:
                return R.string.cc_dmg_rear;

            case RREAR:
                return R.string.cc_dmg_r_rear;

            case FRONT:
                return R.string.cc_dmg_front;

            case UNSPECIFIED:
                return R.string.cc_dmg_unspecified;
        }
        // Same fallback as in mapKind: any location without a case fails loudly here.
        throw new IllegalArgumentException("Missing enum mapping for " + location.name());
    }

    /**
     * Maps the affected part to its label id; used for the second half of the description text.
     */
    private int mapPart(AffectedPartParcelable part) {
        switch (part) {
            case ANTENNA:
                return R.string.cc_dmg_antenna;

            case BODY:
                return R.string.cc_dmg_body;

            case BUMPER:
                return R.string.cc_dmg_bumper;

            case CARDREADER:
                return R.string.cc_dmg_cardreader;

            case DASHBOARD:
                return R.string.cc_dmg_dashboard;

            case EMERGENCYKIT:
                return R.string.cc_dmg_emergencykit;

            case EMERGENCYTRIANGLE:
                return R.string.cc_dmg_emergencytriangle;

            case ENGINE:
                return R.string.cc_dmg_engine;

            case FLOORCLOTH:
                return R.string.cc_dmg_floorcloth;

            case FLOORMAT:
                return R.string.cc_dmg_floormat;

            case FUELCARD:
                return R.string.cc_dmg_fuelcard;

            case GEARSHIFT:
                return R.string.cc_dmg_gearshift;

            case ICESCRAPER:
                return R.string.cc_dmg_icescraper;

            case INTERIOR:
                return R.string.cc_dmg_interior;

            case KEY:
                return R.string.cc_dmg_key;

            case LIGHTS:
                return R.string.cc_dmg_lights;

            case OUTSIDEMIRROR:
                return R.string.cc_dmg_outsidemirror;

            case PANE:
                return R.string.cc_dmg_pane;

            case PARKCARD:
                return R.string.cc_dmg_parkcard;

            case REGISTRATIONDOCUMENTS:
                return R.string.cc_dmg_registrationdocuments;

            case RIM:
                return R.string.cc_dmg_rim;

            case ROOF:
                return R.string.cc_dmg_roof;

            case SAFETYVEST:
                return R.string.cc_dmg_safetyvest;

            case SEAT:
                return R.string.cc_dmg_seat;

            case SPLASHBOARD:
                return R.string.cc_dmg_splashboard;

            case TELEMATICS:
                return R.string.cc_dmg_telematics;

            case TIRE:
                return R.string.cc_dmg_tire;

            case TOUCHSCREEN:
                return R.string.cc_dmg_touchscreen;

            case TRUNKLID:
                return R.string.cc_dmg_trunklid;

            case TURBOCHARGER:
                return R.string.cc_dmg_turbocharger;

            case WIPER:
                return R.string.cc_dmg_wiper;
        }

        // Same fallback as the other mappers, for any part without a case.
        throw new IllegalArgumentException("Missing enum mapping for " + part.name());
    }

    /**
     * Expects damage and its location, part and kind to be non-null, since each is passed straight
     * into a switch.
     */
    public DamageView(Context context, Damage damage) {
        super(context);

        // With attachToRoot set to true, inflate adds the layout's views to this view and returns
        // this view as the root, so the findViewById lookups below search those views.
        final View view = LayoutInflater.from(context).inflate(R.layout.view_damage, this, true);
        // Fills the parent's width and takes only the height its content needs, so stacked damage
        // rows do not stretch vertically.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final TextView description = (TextView) view.findViewById(R.id.damageDescription);
        // For example, a location of LFRONT and a part of BUMPER give the cc_dmg_l_front text,
        // then " - ", then the cc_dmg_bumper text.
        description.setText(String.format(Locale.ENGLISH, "%s - %s", context.getString(mapLocation(damage.location)), context.getString(mapPart(damage.part))));

        final TextView kind = (TextView) view.findViewById(R.id.damageKind);
        // The setText(int) overload looks the resource id up itself, so no getString call is
        // needed here.
        kind.setText(mapKind(damage.kind));

    }
}
