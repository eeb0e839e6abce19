package com.ixtatia.car2goblack.android.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.persist.CowEnvironment;

/**
 * The legal links and texts of a backend environment, from R.array.legal: one array per
 * environment holding its name, the terms (AGB) URL, the prices URL and the gas-station text.
 */
public final class LegalConfig {

    private final String agbUrl;
    private final String pricesUrl;
    private final String gasStations;

    /**
     * Each array needs at least four entries; index 0 is the environment name.
     */
    private LegalConfig(String[] values) {
        agbUrl = values[1];
        pricesUrl = values[2];
        gasStations = values[3];
    }

    /**
     * Falls back to the first entry when the current environment has none of its own.
     */
    public static LegalConfig forCurrentEnvironment(Context context) {
        final String name = new CowEnvironment(context).getEnvironment().name;
        final TypedArray ids = context.getResources().obtainTypedArray(R.array.legal);
        try {
            String[] chosen = null;
            for (int i = 0; i < ids.length(); i++) {
                final String[] values = context.getResources().getStringArray(ids.getResourceId(i, 0));
                // The first entry is the default. A later entry whose name matches replaces it,
                // and with several matches the last wins.
                if (chosen == null || values[0].equals(name)) {
                    chosen = values;
                }
            }
            // If R.array.legal is empty, chosen stays null and the constructor throws a
            // NullPointerException.
            return new LegalConfig(chosen);
        } finally {
            // The TypedArray is recycled even when reading throws.
            ids.recycle();
        }
    }

    public String getAGBUrl() {
        return agbUrl;
    }

    public String getPricesUrl() {
        return pricesUrl;
    }

    public String getGasStations() {
        return gasStations;
    }
}
