/*
 * Checks EnvironmentParcelable.validate and getSslEndpointUri on environments built by a single
 * helper. The helper fixes the first three constructor arguments and varies the location, topic
 * prefix, endpoint, port, token and secret. Each invalid case changes exactly one of these from a
 * complete environment.
 */
package com.prironia.android.commoncow.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prironia.common.flavor.Flavor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentParcelableTest {

    /**
     * The argument order differs from the constructor's: location comes first here but fifth in
     * the constructor, after the topic prefix.
     */
    private static EnvironmentParcelable environment(String location, String topicPrefix, String endpoint, String port,
            String token, String secret) {
        return new EnvironmentParcelable("test", Flavor.BLACK, "dev", topicPrefix, location, endpoint, port, token, secret);
    }

    @Test
    public void completeEnvironmentIsValidAndGetsItsPort() {
        EnvironmentParcelable complete = environment("32", "LOCAL", "ssl://localhost", "8883", "token", "secret");
        assertTrue(complete.validate());
        assertEquals("ssl://localhost:8883", complete.getSslEndpointUri());
        // An endpoint that already carries its own port still validates.
        assertTrue(environment("32", "LOCAL", "ssl://localhost:1883", "8883", "token", "secret").validate());
    }

    @Test
    public void eachMissingPartMakesItInvalid() {
        assertFalse(environment(null, "LOCAL", "ssl://localhost", "8883", "token", "secret").validate());
        assertFalse(environment("32", "", "ssl://localhost", "8883", "token", "secret").validate());
        assertFalse(environment("32", "LOCAL", "", "8883", "token", "secret").validate());
        assertFalse(environment("32", "LOCAL", "ssl://localhost", null, "token", "secret").validate());
        assertFalse(environment("32", "LOCAL", "tcp://localhost", "8883", "token", "secret").validate());
        assertFalse(environment("32", "LOCAL", "ssl://localhost", "8883", "", "secret").validate());
        assertFalse(environment("32", "LOCAL", "ssl://localhost", "8883", "token", null).validate());
    }
}
