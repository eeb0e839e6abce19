package com.prironia.android.commoncow.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.prironia.common.flavor.Flavor;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Parcelable description of environment. Includes, but not limited to:
 * <ul>
 *     <li>Location identifier</li>
 *     <li>Topic prefixes</li>
 *     <li>Endpoint URL</li>
 *     <li>oAuth token</li>
 * </ul>
 */
public class EnvironmentParcelable implements Parcelable {

	private static String TAG = EnvironmentParcelable.class.getName();
	public static final Parcelable.Creator<EnvironmentParcelable> CREATOR = new EnvironmentParcelableCreator();

    private String environmentName;
    private String environmentUserPrefix;
    private String environmentTopicPrefix;
    private String oauthToken;
    private String oauthTokenSecret;
    private String sslEndpointUri;
    private String sslPort;
    private String environmentLocationPrefix;
    private Flavor flavor;
    private RegionType regionType;

    /**
     * Construct from Parcel
     *
     * @param parcel Parcel to construct from
     */
    EnvironmentParcelable(Parcel parcel) {
        // The read order must match writeToParcel field for field, because Parcel values carry no
        // names.
        this.environmentName = parcel.readString();
        this.flavor = (Flavor) parcel.readSerializable();
        this.regionType = (RegionType) parcel.readSerializable();
        this.environmentUserPrefix = parcel.readString();
        this.environmentTopicPrefix = parcel.readString();
        this.environmentLocationPrefix = parcel.readString();
        this.sslEndpointUri = parcel.readString();
        this.sslPort = parcel.readString();
        this.oauthToken = parcel.readString();
        this.oauthTokenSecret = parcel.readString();
    }

    /**
     * Constructs with the default location id of the region type
     *
     * @param environmentName             differentiate multiple parcels in case user switches back and forth
     * @param flavor                      Active flavor
     * @param regionType                  regionType of environment
     * @param environmentUserPrefix     env var. Used for user part of topic string(s)
     * @param environmentTopicPrefix    env var. Used for upper part of topic string(s)
     * @param sslEndpointUri            endpoint URI
     * @param sslPort                   port used if the endpoint URI has none
     * @param oauthToken                oauth token
     * @param oauthTokenSecret          oauth token secret
     */
    public EnvironmentParcelable(String environmentName, Flavor flavor, RegionType regionType,
			String environmentUserPrefix, String environmentTopicPrefix,
			String sslEndpointUri, String sslPort, String oauthToken, String oauthTokenSecret) {

        // The delegated constructor sets regionType to UNKNOWN, so it is overwritten after the
        // call.
        this(environmentName,
                flavor,
                environmentUserPrefix,
                environmentTopicPrefix,
                getDefaultLocationIdFromRegionType(regionType),
                sslEndpointUri,
                sslPort,
                oauthToken,
                oauthTokenSecret);
        this.regionType = regionType;
    }


    /**
     * Constructs with explicit location id
     *
     * @param environmentName             differentiate multiple parcels in case user switches back and forth
     * @param environmentUserPrefix     env var. Used for user part of topic string(s)
     * @param environmentTopicPrefix    env var. Used for upper part of topic string(s)
     * @param environmentLocationPrefix location id
	 * @param sslEndpointUri            endpoint URI
	 * @param sslPort                   port used if the endpoint URI has none
	 * @param oauthToken                oauth token
	 * @param oauthTokenSecret          oauth token secret
     */
    public EnvironmentParcelable(String environmentName, Flavor flavor, String environmentUserPrefix,
                                 String environmentTopicPrefix, String environmentLocationPrefix,
                                 String sslEndpointUri, String sslPort, String oauthToken,
                                 String oauthTokenSecret) {
        this.environmentName = environmentName;
        this.flavor = flavor;
        this.environmentUserPrefix = environmentUserPrefix;
        this.environmentTopicPrefix = environmentTopicPrefix;
        this.environmentLocationPrefix = environmentLocationPrefix;
        this.regionType = RegionType.UNKNOWN;
        this.sslEndpointUri = sslEndpointUri;
        this.sslPort = sslPort;
        this.oauthToken = oauthToken;
        this.oauthTokenSecret = oauthTokenSecret;
		this.sslEndpointUri = setUriPort(sslEndpointUri, sslPort);
    }

    /**
     * Returns null for UNKNOWN, which later makes validate() fail on the location id. A null
     * regionType throws NullPointerException in the switch.
     */
    private static String getDefaultLocationIdFromRegionType(RegionType regionType) {
        String result = null;
        switch (regionType) {
            case BLACK_EU:
                result = "32";
                break;
            case BLACK_NA:
                result = "40";
                break;
            case BLUE_EU:
                result = "39";
                break;
            case BLUE_NA:
                result = "2";
                break;
        }
        return result;
    }

	/**
	 * On any parse failure the input string is returned unchanged. The port is only added when the
	 * URI has none, and an existing port is kept.
	 */
	private String setUriPort(String uriString, String port) {
		try {
			URI uri = new URI(uriString);
			if (uri.getPort() == -1) {
				// Integer.parseInt on a null or non-numeric port throws NumberFormatException,
				// which is caught below.
				uri = new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), Integer.parseInt(port), uri.getPath(), uri.getQuery(), uri.getFragment());
				uriString = uri.toString();
			}
		} catch (URISyntaxException e) {
			Log.e(TAG, "Unable to parse endpoint URI: " + uriString, e);
		} catch (NumberFormatException e) {
			Log.e(TAG, "Unable to parse port: " + port, e);
		}
		return uriString;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get the sub prefix for the environment, i.e. the location id.
     * @return location id
     */
    public String getEnvironmentLocationPrefix() {
        return environmentLocationPrefix;
    }

    /**
     * Get environment name
     *
     * @return name
     */
    public String getEnvironmentName() {
        return environmentName;
    }

    /**
     * Topic prefix
     *
     * @return environment topic prefix
     */
    public String getEnvironmentTopicPrefix() {
        return environmentTopicPrefix;
    }

    /**
     * User prefix
     *
     * @return user prefix
     */
    public String getEnvironmentUserPrefix() {
        return environmentUserPrefix;
    }

    /**
     * @return Flavor of app
     */
    public Flavor getFlavor() {
        return flavor;
    }

    /**
     * The OAuth token
     *
     * @return the current OAuth token
     */
    public String getOAuthToken() {
        return oauthToken;
    }

    /**
     * The OAuth token secret
     *
     * @return the OAuth token secret
     */
    public String getOauthTokenSecret() {
        return oauthTokenSecret;
    }

    /**
     * @return the regionType
     */
    public RegionType getRegionType() {
        return regionType;
    }

    /**
     * @return the sslEndpointUri
     */
    public String getSslEndpointUri() {
        return sslEndpointUri;
    }

    @Override
    public String toString() {
        return "EnvironmentParcelable{" +
                "environmentName='" + environmentName + '\'' +
                ", environmentUserPrefix='" + environmentUserPrefix + '\'' +
                ", environmentTopicPrefix='" + environmentTopicPrefix + '\'' +
                ", oauthToken='" + oauthToken + '\'' +
                ", oauthTokenSecret='" + oauthTokenSecret + '\'' +
                ", sslEndpointUri='" + sslEndpointUri + '\'' +
                ", sslPort='" + sslPort + '\'' +
                ", environmentLocationPrefix='" + environmentLocationPrefix + '\'' +
                ", flavor=" + flavor +
                ", regionType=" + regionType +
                '}';
    }

    /**
     * Simple validation of the values.
     *
     * @return true if valid
     */
    public boolean validate() {
		// The checks run in order and log only the first failure. Valid means: location and topic
		// prefixes are present, the URI parses with an explicit port and the "ssl" scheme, and the
		// token and secret are non-empty. The user prefix is not checked.
		boolean isValid = false;

        if (environmentLocationPrefix == null || environmentLocationPrefix.equals("")) {
            Log.w(TAG, "Location id is missing.");
        }
		else if (environmentTopicPrefix == null || environmentTopicPrefix.equals("")){
            Log.w(TAG, "Topic prefix is missing.");
        }
		else if (sslEndpointUri == null || sslEndpointUri.equals("")){
            Log.w(TAG, "sslEndpointUri is missing.");
        }
		else {
			try {
				URI uri = new URI(sslEndpointUri);
				// A URI still without a port means setUriPort could not add one.
				if (uri.getPort() == -1) {
					Log.w(TAG, "Connection port is missing.");
				} else if (uri.getScheme() == null || !(uri.getScheme().equals("ssl"))) {
					Log.w(TAG, "Wrong protocol (no ssl).");
				} else {
					if (oauthToken == null || oauthToken.equals("")) {
						Log.w(TAG, "oAuth token prefix is missing.");
					} else if (oauthTokenSecret == null || oauthTokenSecret.equals("")) {
						Log.w(TAG, "oAuth secret is missing.");
					} else {
						isValid = true;
					}
				}
			} catch (URISyntaxException e) {
				Log.e(TAG, "Unable to parse endpoint URI: " + sslEndpointUri, e);
			}
        }

        return isValid;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
		// The write order must stay in step with the Parcel constructor.
		dest.writeString(environmentName);
        dest.writeSerializable(this.flavor);
        dest.writeSerializable(this.regionType);
        dest.writeString(this.environmentUserPrefix);
        dest.writeString(this.environmentTopicPrefix);
        dest.writeString(this.environmentLocationPrefix);
        dest.writeString(this.sslEndpointUri);
        dest.writeString(this.sslPort);
        dest.writeString(this.oauthToken);
        dest.writeString(this.oauthTokenSecret);
    }
}
