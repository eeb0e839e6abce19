/*
 * Tests MQTTBackendService wired to real controllers over a MessagingClient subclass that reports
 * itself connected and records, in order, each topic subscribed and each topic/message pair
 * published. setUp initialises the shared Configuration singleton, builds the service and
 * controllers and links them both ways. It then registers one receiver for the broadcasts the
 * controllers can send. The tests call the service's connect, subscribe and send methods, or feed
 * serialized events into messageArrived, and assert on the recorded topics or the resulting
 * broadcasts. Two further tests exercise MessagingClient and Hw30HostNameVerifier directly.
 */
package com.prironia.android.cow.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.prironia.android.commoncow.communication.Hw30HostNameVerifier;
import com.prironia.android.commoncow.communication.MessagingClient;
import com.prironia.android.commoncow.model.Configuration;
import com.prironia.android.commoncow.model.EnvironmentParcelable;
import com.prironia.android.cow.actionapi.DriverIntentSender;
import com.prironia.android.cow.actionapi.ReservationIntentSender;
import com.prironia.android.cow.actionapi.StationIntentSender;
import com.prironia.android.cow.actionapi.VehicleIntentSender;
import com.prironia.android.cow.intents.acre.UpdateStationListIntent;
import com.prironia.android.cow.intents.driver.ConnectionFailedIntent;
import com.prironia.android.cow.intents.driver.ConnectionFailedReason;
import com.prironia.android.cow.intents.driver.DriverStateSyncIntent;
import com.prironia.android.cow.intents.driver.UpdateNecessaryIntent;
import com.prironia.android.cow.intents.vehicle.EndRentalSuccessfulIntent;
import com.prironia.android.cow.intents.vehicle.RentCancelledIntent;
import com.prironia.android.cow.intents.vehicle.StartRentalResultIntent;
import com.prironia.android.cow.workflow.DriverController;
import com.prironia.android.cow.workflow.LocationController;
import com.prironia.android.cow.workflow.ReservationController;
import com.prironia.android.cow.workflow.StationController;
import com.prironia.android.cow.workflow.VehicleController;
import com.prironia.common.client.ServerBaseEvent;
import com.prironia.common.client.fromServer.S2C_AuthenticationFailedEvent;
import com.prironia.common.client.serialization.ServerBaseEventSerializer;
import com.prironia.common.driver.AuthenticationFailed;
import com.prironia.common.flavor.Flavor;

import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLException;

/**
 * The service wired to its controllers as Cow wires them, over a messaging client that records
 * instead of talking to a broker.
 */
@RunWith(RobolectricTestRunner.class)
public class MQTTBackendServiceTest {

    /**
     * Topics in subscription order; tests assert on exact positions in this list.
     */
    private final List<String> subscribed = new ArrayList<String>();
    /**
     * Each entry holds the topic at index 0 and the message body at index 1.
     */
    private final List<String[]> published = new ArrayList<String[]>();
    private final List<Intent> received = new ArrayList<Intent>();
    private MQTTBackendService service;

    @Before
    public void setUp() {
        // The environment's dev, LOCAL and 32 make up the topic prefix dev/LOCAL/32 seen in the
        // assertions, and the MQTT id client gives the C2G/P2P/client topic.
        Configuration.getInstance().init(new EnvironmentParcelable("test", Flavor.BLACK, "dev", "LOCAL", "32",
                "ssl://localhost", "8883", "token", "secret"));
        Configuration.getInstance().setMqttId("client");
        Context context = RuntimeEnvironment.getApplication();

        // isConnected always answers true, so the service sends its messages to subscribe and
        // publish, which only record them.
        service = new MQTTBackendService(new MessagingClient() {
            @Override
            public boolean isConnected() {
                return true;
            }

            @Override
            public void subscribe(String topic, int qos) {
                subscribed.add(topic);
            }

            @Override
            public void publish(String message, String topic, int qos) {
                published.add(new String[] {topic, message});
            }
        });
        // One VehicleIntentSender is shared by the vehicle and driver controllers.
        VehicleIntentSender vehicleSender = new VehicleIntentSender();
        VehicleController vehicleController = new VehicleController(Configuration.getInstance(), vehicleSender);
        vehicleController.setContext(context);
        DriverController driverController = new DriverController(new DriverIntentSender(), vehicleSender);
        driverController.setContext(context);
        ReservationController reservationController = new ReservationController(new ReservationIntentSender(), vehicleController);
        reservationController.setContext(context);
        StationController stationController = new StationController(new StationIntentSender());
        stationController.setContext(context);
        // Wiring goes both ways: the service gets each controller, and the vehicle and driver
        // controllers get the service back so they can publish through it.
        service.setVehicleController(vehicleController);
        vehicleController.setCommunicationService(service);
        service.setLocationController(new LocationController(vehicleController));
        service.setReservationController(reservationController);
        service.setDriverController(driverController);
        driverController.setCommunicationService(service);
        service.setStationController(stationController);

        IntentFilter filter = new IntentFilter();
        for (String action : Arrays.asList(UpdateStationListIntent.ACTION, StartRentalResultIntent.ACTION,
                ConnectionFailedIntent.ACTION, DriverStateSyncIntent.ACTION, UpdateNecessaryIntent.ACTION,
                EndRentalSuccessfulIntent.ACTION, RentCancelledIntent.ACTION)) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, filter);
    }

    /**
     * Clears earlier broadcasts, passes the serialized event to messageArrived as if it arrived on
     * the token's P2P topic, runs the main looper to deliver any broadcasts, and requires exactly
     * one.
     */
    private Intent deliver(ServerBaseEvent event) throws Exception {
        received.clear();
        service.messageArrived("C2G/P2P/token", ServerBaseEventSerializer.create().serialize(event));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        return received.get(0);
    }

    @Test
    public void connectSubscribesAndPublishesOnTheEnvironmentsTopics() throws Exception {
        // connected() alone must produce the four subscriptions and the CUSTOMER_CONNECT publish
        // on the driver's CONNECT topic.
        service.connected();

        assertEquals(Arrays.asList("C2G/P2P/client", "C2G/P2P/token", "dev/LOCAL/32/VSERVER/STATIONLIST",
                "dev/LOCAL/32/VSERVER/STATIONLIST/STATIONTIMETABLES"), subscribed);
        assertEquals("dev/LOCAL/32/DRIVERS/token/CONNECT", published.get(0)[0]);
        assertTrue(published.get(0)[1].contains("\"eventType\":\"CUSTOMER_CONNECT\""));

        service.subscribeForConnectedVehicles(32L);
        service.subscribeForConnectedVehiclesAtStation(7L);
        service.sendShowLvcAction("VIN1");
        service.sendRequestBookingAction("VIN1");
        // Indices 4 and 5 follow the four subscriptions made by connected().
        assertEquals("dev/LOCAL/32/VSERVER/CONNECTEDVEHICLES.GZ", subscribed.get(4));
        assertEquals("dev/LOCAL/32/VSERVER/STATION/7/CONNECTEDVEHICLES", subscribed.get(5));
        // Published entry 0 is the CONNECT message, so the LVC request is entry 1 (USAGE topic)
        // and the booking request is entry 2 (BOOKING topic).
        assertEquals("dev/LOCAL/32/DRIVERS/token/USAGE", published.get(1)[0]);
        assertEquals("dev/LOCAL/32/DRIVERS/token/BOOKING", published.get(2)[0]);
    }

    @Test
    public void authenticationFailedEventFailsTheConnection() throws Exception {
        Intent refused = deliver(new S2C_AuthenticationFailedEvent(AuthenticationFailed.NOT_AUTHORIZED));
        assertEquals(ConnectionFailedReason.NotAuthorized, ConnectionFailedIntent.getReason(refused));
    }

    @Test
    public void unknownOrBrokenMessagesAreDropped() throws Exception {
        received.clear();
        // An unknown event type and text that is not JSON must both end with no broadcast, and no
        // exception may escape messageArrived.
        service.messageArrived("C2G/P2P/token", "{\"eventType\":\"NO_SUCH_EVENT\"}");
        service.messageArrived("C2G/P2P/token", "not json");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());
    }

    @Test(expected = MqttException.class)
    public void connectingAnUnconfiguredClientFails() throws Exception {
        // A MessagingClient created with no configuration must throw MqttException on connect.
        new MessagingClient().connect();
    }

    @Test
    public void hostNameVerifierRefusesAHostTheCertificateDoesNotName() throws Exception {
        X509HostnameVerifier verifier = new Hw30HostNameVerifier();
        // Passes when the host appears in the CN list, with null subject alternative names.
        verifier.verify("localhost", new String[] {"localhost"}, null);
        try {
            // The host is in neither list, so an SSLException is expected; fail() throws
            // AssertionError, which the SSLException catch does not swallow.
            verifier.verify("other.example", new String[] {"localhost"}, new String[] {"localhost"});
            fail();
        } catch (SSLException expected) {
        }
    }
}
