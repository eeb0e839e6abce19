/*
 * Matches intents carrying ReportProblemIntent's action, for registering a receiver.
 */
package com.prironia.android.cow.intents.driver;

import android.content.IntentFilter;

public class ProblemIntentFilter extends IntentFilter {

    public ProblemIntentFilter() {
        super(ReportProblemIntent.ACTION);
    }
}
