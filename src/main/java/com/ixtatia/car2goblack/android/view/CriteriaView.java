/*
 * A row view that shows one unmet end-rental criterion as an icon with a description. setCriteria
 * maps each criterion to a string and a drawable resource and fills the inflated image and text
 * views. For a known criterion it also stores the criterion as a tag on the root view of the
 * hierarchy the row sits in. A value with no mapping falls back to the ignition icon and a text
 * built from its enum name.
 */
package com.ixtatia.car2goblack.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prironia.android.cow.workflow.EndRentalCriteria;
import com.ixtatia.car2goblack.android.R;

public class CriteriaView extends RelativeLayout {

  public CriteriaView(Context context) {
    super(context);
    // Inflated with attachToRoot true, so criteriaImage and criteriaDescription become children of
    // this view.
    LayoutInflater.from(context).inflate(R.layout.criteria_layout, this, true);
    // Preset so that an addView call without explicit params keeps full width and content height.
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  /**
   * A null criteria throws NullPointerException at the switch. Several criteria share an icon: all
   * four doors and the trunk use the lock icon, all four windows use the window icon, and the fuel
   * and parking cards use the card icon, so only the text tells them apart.
   */
  public void setCriteria(EndRentalCriteria criteria) {
    final int text;
    final int icon;
    switch (criteria) {
      case BUSINESSAREA:
        text = R.string.SMALLPRINT_BUSINESS_AREA;
        icon = R.drawable.backout_outofb;
        break;
      case LIGHTS:
        text = R.string.SMALLPRINT_LIGHTS_SWITCHED_OUT;
        icon = R.drawable.backout_light;
        break;
      case DOOR_RIGHT:
        text = R.string.SMALLPRINT_DOOR_UNLOCKED_FRONT_RIGHT;
        icon = R.drawable.backout_locked;
        break;
      case DOOR_LEFT:
        text = R.string.SMALLPRINT_DOOR_UNLOCKED_FRONT_LEFT;
        icon = R.drawable.backout_locked;
        break;
      case REAR_DOOR_RIGHT:
        text = R.string.SMALLPRINT_DOOR_UNLOCKED_BACK_RIGHT;
        icon = R.drawable.backout_locked;
        break;
      case REAR_DOOR_LEFT:
        text = R.string.SMALLPRINT_DOOR_UNLOCKED_BACK_LEFT;
        icon = R.drawable.backout_locked;
        break;
      case TRUNK:
        text = R.string.SMALLPRINT_TAILGATE_NOT_LOCK;
        icon = R.drawable.backout_locked;
        break;
      case KEY:
        text = R.string.SMALLPRINT_KEY_NOT_INSIDE_CAR;
        icon = R.drawable.backout_key;
        break;
      case FUEL_CARD:
        text = R.string.SMALLPRINT_FUEL_CARD_IN_GLOVEBOX;
        icon = R.drawable.backout_card;
        break;
      case PARKING_CARD:
        text = R.string.SMALLPRINT_PARKINGCARD_IN_GLOVEBOX;
        icon = R.drawable.backout_card;
        break;
      case WINDOW_RIGHT:
        text = R.string.SMALLPRINT_WINDOW_RIGHT_MUST_CLOSED;
        icon = R.drawable.end_table_window;
        break;
      case WINDOW_LEFT:
        text = R.string.SMALLPRINT_WINDOW_LEFT_MUST_CLOSED;
        icon = R.drawable.end_table_window;
        break;
      case REAR_WINDOW_RIGHT:
        text = R.string.SMALLPRINT_REAR_WINDOW_RIGHT_MUST_CLOSED;
        icon = R.drawable.end_table_window;
        break;
      case REAR_WINDOW_LEFT:
        text = R.string.SMALLPRINT_REAR_WINDOW_LEFT_MUST_CLOSED;
        icon = R.drawable.end_table_window;
        break;
      case HANDBRAKE:
        text = R.string.SMALLPRINT_PARK_BRAKE_OFF;
        icon = R.drawable.backout_handbrake;
        break;
      case IGNITION:
        text = R.string.SMALLPRINT_ENGINE_STILL_ON;
        icon = R.drawable.backout_ignition;
        break;
      default:
        // 0 is never a valid resource id, so it marks a criterion with no text mapping and is
        // tested below.
        text = 0;
        icon = R.drawable.backout_ignition;
    }

    ImageView criteriaImage = (ImageView) findViewById(R.id.criteriaImage);
    TextView criteriaDescription = (TextView) findViewById(R.id.criteriaDescription);
    Drawable drawable = getResources().getDrawable(icon);
    criteriaImage.setImageDrawable(drawable);
    // Example: a value with no case, say named FOO, shows "unknown criteria: FOO" beside the
    // ignition icon and sets no tag.
    if (text == 0) {
      criteriaDescription.setText("unknown criteria: " + criteria.name());
      criteriaImage.setImageDrawable(drawable);
    } else {
      criteriaDescription.setText(text);
      // getRootView returns the topmost view of the attached hierarchy, or the topmost parent when
      // not attached. Every CriteriaView in one window therefore writes the same tag, and the last
      // known criterion set wins.
      this.getRootView().setTag(criteria);
    }
  }
}
