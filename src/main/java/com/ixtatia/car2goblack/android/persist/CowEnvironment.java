/*
 * Resolves which backend environment the app talks to, and its location settings, by reading the
 * default shared preferences first and falling back to resources and the device account.
 * getEnvironment takes a name from preferences or from the default resource string and matches it
 * against the specs that getAllEnvironments builds from resources. getCurrentEnvironment turns
 * that spec into an EnvironmentParcelable, choosing its user prefix, port and secret by the
 * local-environment flag. The location getters return stored preference values when present, and
 * otherwise derive a CowLocation from the first account of the app's account type.
 */
package com.ixtatia.car2goblack.android.persist;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.prironia.android.commoncow.model.EnvironmentParcelable;
import com.prironia.common.flavor.Flavor;
import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.util.CowLocation;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CowEnvironment {

    private static final String TAG = CowEnvironment.class.getName();

    final private Context context;
    private final SharedPreferences prefs;
    /**
     * Read once at construction, so later lookups compare against this cached default rather than
     * re-reading the resource.
     */
    private final String defaultEnvName;

    public CowEnvironment(final Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.defaultEnvName = context.getString(R.string.cowenv_default);
    }

    /**
     * Holds the chosen environment name; whether the key exists, not what it holds, decides if the
     * default name is skipped in getEnvironment.
     */
    public static final String PREF_ENVIRONMENT = "env-cow_environment";

    /**
     * When true, getCurrentEnvironment takes the user prefix from PREF_USER_PREFIX and uses
     * cowPort, instead of the spec's user prefix and oAuthPort.
     */
    public static final String PREF_USE_LOCAL_ENVIRONMENT = "env-use_local_environment";
    public static final String PREF_USER_PREFIX = "env-user_prefix_environment";
    public static final String PREF_USER_OAUTH_TOKEN = "env-user_oauth_token";
    public static final String PREF_USER_NAME = "env-user_name";

    /**
     * Both location keys are read as strings; an absent or empty value makes the getters fall back
     * to the account.
     */
    public static final String PREF_LOCATION_PORT = "env-location_port";
    public static final String PREF_LOCATION_PREFIX = "env-location_prefix";
    public static final String UNDEFINED_PORT_VALUE = "9999";

    private static String addPort(final String endpoint, final int port) {
        return endpoint + ":" + port;
    }

    private static String addSsl(final String endpoint) {
        return "ssl://" + endpoint;
    }

    /**
     * Returns null when no account of R.string.account_type exists; otherwise only the first
     * account is consulted and its legal-entity-id user data picks the region.
     */
    private CowLocation getLocationFromAccount(final Context context) {
        CowLocation location;
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(context.getString(R.string.account_type));

        if (accounts.length < 1) {
            Log.d(TAG, "Could not retrieve the location prefix from account, because there was no account, yet.");
            location = null;
        } else {
            String legalEntityId = accountManager.getUserData(accounts[0], "legal-entity-id");
            // Ids 5 and 7 map to NA; every other id maps to EU.
            if (legalEntityId.equals("5") || legalEntityId.equals("7")) {
                location = CowLocation.NA;
            } else {
                location = CowLocation.EU;
            }
        }
        return location;
    }

    /**
     * R.array.cowenv is an array of resource ids, each pointing to a string array, so every entry
     * becomes one CowEnvSpec in resource order.
     */
    public Collection<CowEnvSpec> getAllEnvironments() {
        final List<CowEnvSpec> envs = new ArrayList<>();
        final TypedArray resId = this.context.getResources().obtainTypedArray(R.array.cowenv);
        for (int i = 0; i < resId.length(); ++i) {
            final String[] spec = this.context.getResources().getStringArray(resId.getResourceId(i, 0));
            envs.add(new CowEnvSpec(spec));
        }
        // Returns the TypedArray to the system, so it must come after the loop has read every
        // resource id.
        resId.recycle();
        return envs;
    }

    /**
     * Returns null when no spec matches; both branches share spec.name, the BLACK flavor and
     * spec.topicPrefix, and differ only in user prefix, port and secret.
     */
    public EnvironmentParcelable getCurrentEnvironment() {
        final CowEnvSpec spec = this.getEnvironment();
        EnvironmentParcelable res = null;
        if (spec == null) {
            res = null;
        } else {
            if (prefs.getBoolean(PREF_USE_LOCAL_ENVIRONMENT, false)) {
                final String user = this.prefs.getString(PREF_USER_PREFIX, null);
                // Local mode: the user prefix comes from preferences and is null if it was never
                // stored, and the endpoint is built with cowPort.
                res = new EnvironmentParcelable(spec.name, Flavor.BLACK, user, spec.topicPrefix, "32", addPort(addSsl(spec.sslEndpoint), spec.cowPort),
                        null, null, "secret");
            } else {
                // Non-local mode uses the spec's own user prefix, oAuthPort and oAuthSecret.
                res = new EnvironmentParcelable(spec.name, Flavor.BLACK, spec.userPrefix,
                            spec.topicPrefix, "32", addPort(addSsl(spec.sslEndpoint), spec.oAuthPort),
                            null, null, spec.oAuthSecret);
            }
        }
        return res;
    }

    /**
     * The stored preference name wins over R.string.cowenv_default. A stale stored name that no
     * spec has any more gives null.
     */
    public CowEnvSpec getEnvironment() {
        final String curEnvName;
        CowEnvSpec env = null;
        if (this.prefs.contains(PREF_ENVIRONMENT)) {
            curEnvName = this.prefs.getString(PREF_ENVIRONMENT, null);
        } else {
            curEnvName = this.defaultEnvName;
        }
        if (curEnvName != null) {
            // Specs are rebuilt from resources on every call; nothing is cached between lookups.
            final Collection<CowEnvSpec> envs = this.getAllEnvironments();
            // With a null default, Iterables.find returns the first spec whose name matches
            // exactly, so a duplicate name resolves to the earlier resource entry and a miss
            // yields null instead of throwing.
            env = Iterables.find(envs, new Predicate<CowEnvSpec>() {
                @Override
                public boolean apply(CowEnvSpec env) {
                    return env.name.equals(curEnvName);
                }
            }, null);
        }
        return env;
    }

    /**
     * A stored non-empty port wins; otherwise the account-derived location's port is returned as
     * text, or null when there is no account.
     */
    public String getLocationPort() {
        String locationPort = this.prefs.getString(PREF_LOCATION_PORT, null);
        if (TextUtils.isEmpty(locationPort)) {
            CowLocation location = getLocationFromAccount(context);
            if (location == null) {
                locationPort = null;
            } else {
                locationPort = String.valueOf(location.locationPort);
            }
        }
        return locationPort;
    }

    /**
     * Same fallback as getLocationPort, but returns the location's locationId as text.
     */
    public String getLocationPrefix() {
        String locationPrefix = this.prefs.getString(PREF_LOCATION_PREFIX, null);
        if (TextUtils.isEmpty(locationPrefix)) {
            CowLocation location = getLocationFromAccount(context);
            if (location == null) {
                locationPrefix = null;
            } else {
                locationPrefix = String.valueOf(location.locationId);
            }
        }
        return locationPrefix;
    }

    public String getUserName() {
        return this.prefs.getString(PREF_USER_NAME, null);
    }

    /**
     * The same flag that switches getCurrentEnvironment to its local branch.
     */
    public boolean useLocalEnvironment() {
        return this.prefs.getBoolean(PREF_USE_LOCAL_ENVIRONMENT, false);
    }

    /**
     * One environment parsed from a string array of at least 17 items, whose positions are fixed
     * by the constructor.
     */
    public static class CowEnvSpec {

        public final String name;
        public final String userPrefix;
        public final String topicPrefix;
        public final String endpoint;
        public final boolean useSsl;
        public final String sslEndpoint;
        /**
         * Port used by getCurrentEnvironment in local mode.
         */
        public final int cowPort;
        /**
         * Port used in non-local mode together with oAuthSecret.
         */
        public final int oAuthPort;
        public final String oAuthSecret;
        public final String oAuthKey;
        public final String oAuthAccessTokenUrl;
        public final String oAuthAuthTokenUrl;
        public final String oAuthReqTokenUrl;
        public final String oAuthCallbackUrl;
        public final Boolean oAuthUseClientCert;
        public final Boolean oAuthTrustServer;

        public final String car2goEndpoint;

        /**
         * Fields are read by position, so reordering resource items shifts every field; a shorter
         * array throws ArrayIndexOutOfBoundsException and a non-numeric port throws
         * NumberFormatException. Boolean.valueOf gives true only for "true" in any case, and false
         * for anything else, including null.
         */
        public CowEnvSpec(final String[] spec) {
            this.name = spec[0];
            this.userPrefix = spec[1];
            this.topicPrefix = spec[2];
            this.endpoint = spec[3];
            this.useSsl = Boolean.valueOf(spec[4]);
            this.sslEndpoint = spec[5];
            this.cowPort = Integer.parseInt(spec[6]);
            this.oAuthPort = Integer.parseInt(spec[7]);
            this.oAuthSecret = spec[8];
            this.oAuthKey = spec[9];
            this.oAuthAccessTokenUrl = spec[10];
            this.oAuthAuthTokenUrl = spec[11];
            this.oAuthReqTokenUrl = spec[12];
            this.oAuthCallbackUrl = spec[13];
            this.oAuthUseClientCert = Boolean.valueOf(spec[14]);
            this.oAuthTrustServer = Boolean.valueOf(spec[15]);
            this.car2goEndpoint = spec[16];
        }
    }
}
