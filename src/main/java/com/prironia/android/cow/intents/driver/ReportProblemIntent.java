/*
 * Carries a problem description string with the problem action, which ProblemIntentFilter matches
 * when a receiver registers for it.
 */
package com.prironia.android.cow.intents.driver;

import android.content.Intent;

public class ReportProblemIntent extends Intent {

    public static final String ACTION = DriverActionType.ACTION_COW_PROBLEM.name();

    public static final String PROBLEM_DESCRIPTION_STRING = "PROBLEM_DESCRIPTION_STRING";

    public ReportProblemIntent(final String problemDescription) {
        super(ACTION);
        putExtra(PROBLEM_DESCRIPTION_STRING, problemDescription);
    }
}
