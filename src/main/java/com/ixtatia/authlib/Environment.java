/*
 * Resolves the selected server environment from default shared preferences and app resources.
 * getAllEnvironments reads R.array.environments, whose entries reference string arrays, and builds
 * one EnvSpec per entry. getEnvironment matches the name stored under PREF_ENVIRONMENT, or the
 * default name when none is stored. For the custom environment it overlays the host and basic-auth
 * credentials from preferences.
 */
package com.ixtatia.authlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Environment {

    public static final String PREF_ENVIRONMENT = "config-fragment_environment";
    public static final String PREF_ENVIRONMENT_HOST = "config-fragment_environment_host";
    public static final String PREF_ENVIRONMENT_BASIC_AUTH_USER = "config-fragment_environment_basic_auth_user";
    public static final String PREF_ENVIRONMENT_BASIC_AUTH_PASS = "config-fragment_environment_basic_auth_pass";

    private final SharedPreferences prefs;
    private final Context context;
    private final String customEnvironmentName;
    private final String defaultEnvironmentName;

    public Environment(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
        this.customEnvironmentName = context.getResources().getString(R.string.custom_environment_name);
        this.defaultEnvironmentName = context.getResources().getString(R.string.default_environment_name);
    }

    public Collection<EnvSpec> getAllEnvironments() {
        List<EnvSpec> ret = new ArrayList<EnvSpec>();
        TypedArray envTypedArray = context.getResources().obtainTypedArray(R.array.environments);
        for(int i=0; i<envTypedArray.length(); i++) {
            // getResourceId returns 0 for an entry that is not a resource reference, and
            // getStringArray then fails to find it.
            int envId = envTypedArray.getResourceId(i, 0);
            String[] envParams = context.getResources().getStringArray(envId);
            ret.add(new EnvSpec(envParams));
        }
        // The TypedArray is returned to the system only after the loop, since it must not be read
        // after recycle.
        envTypedArray.recycle();
        return ret;
    }

    public EnvSpec getEnvironment() {
        String name;
        if(prefs.contains(PREF_ENVIRONMENT))
            name = prefs.getString(PREF_ENVIRONMENT, "");
        else {
            name = defaultEnvironmentName;
        }

        for(EnvSpec spec : getAllEnvironments()) {
            if(spec.name.equals(name)) {
                // The custom environment keeps scheme, flags, name and consumer key from
                // resources. Host, user and password come from preferences, or an empty string
                // when none is stored.
                if(name.equals(customEnvironmentName)) {
                    String host = prefs.getString(PREF_ENVIRONMENT_HOST, "");
                    String user = prefs.getString(PREF_ENVIRONMENT_BASIC_AUTH_USER, "");
                    String pass = prefs.getString(PREF_ENVIRONMENT_BASIC_AUTH_PASS, "");

                    spec = new EnvSpec(spec.scheme, spec.useBasicAuth, spec.validateHost,
                            host, user, pass, spec.name, spec.consumerKey);
                }
                return spec;
            }
        }

        // Reached when the stored name matches no resource entry, for example a name removed from
        // R.array.environments.
        throw new IllegalStateException("no spec with name " + name);
    }

}
