/*
 * Declares the Retrofit endpoints of the customer API and the small value types they exchange. Two
 * form-encoded login calls post the same j_username and j_password fields to different paths. The
 * other calls delete a device token, request a remember-me token with a JSON body, and read the
 * login status. Endpoints that return a raw Response leave header and body handling to the caller.
 * RememberMeToken and User compare and hash by all of their fields.
 */
package com.ixtatia.authlib.cuba;

import com.google.common.base.Objects;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface CubaCustomerApi {

    @FormUrlEncoded
    @POST("/login/own/status/j_security_check")
    Response loginOpenapi(@Field("j_username") String username,
                  @Field("j_password") String password);

    @FormUrlEncoded
    @POST("/moovel-api/j_security_check")
    Response loginMoovel(@Field("j_username") String username,
                  @Field("j_password") String password);

    /**
     * With encode=false the token is inserted into the path unescaped, so a token containing '/'
     * or '?' would change the URL.
     */
    @DELETE("/device/token/{token}")
    Response deleteToken(@Path(value = "token", encode = false) String token);

    @POST("/device/token/")
    RememberMeToken getRememberMeToken(@Body RememberMeTokenRequest request);

    /**
     * Returns the raw Response so the caller can read the CSRF header and parse the body into a
     * User itself.
     */
    @GET("/login/own/status/")
    Response getUser();

    class RememberMeToken {

        public final String token;

        public RememberMeToken(String token) {
            this.token = token;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            RememberMeToken that = (RememberMeToken) object;
            return Objects.equal(this.token, that.token);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(this.token);
        }

    }

    /**
     * Sent as the JSON request body, so the field names deviceName and deviceAppCustomerId become
     * the JSON keys.
     */
    class RememberMeTokenRequest {
        public final String deviceName;
        public final String deviceAppCustomerId;

        public RememberMeTokenRequest(String deviceName, String deviceAppCustomerId) {
            this.deviceName = deviceName;
            this.deviceAppCustomerId = deviceAppCustomerId;
        }
    }

    class User {

        public final String firstName;
        public final String lastName;
        /**
         * Stored by the authenticator as its decimal string, for example 42 becomes "42".
         */
        public final int legalEntityId;

        public User(String firstName, String lastName, int legalEntityId) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.legalEntityId = legalEntityId;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            User that = (User) object;
            return Objects.equal(this.firstName, that.firstName)
                    && Objects.equal(this.lastName, that.lastName)
                    && Objects.equal(this.legalEntityId, that.legalEntityId);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(this.firstName, this.lastName, this.legalEntityId);
        }

    }

}
