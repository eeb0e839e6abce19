/*
 * Stand-in for the car-sharing backend and its MQTT broker, which cannot be had here: an embedded
 * Moquette broker on TLS (localhost) that accepts the OAuth tokens listed in data.json, and a
 * handler that answers each event the communication service publishes with the events the service
 * expects, computed from the state loaded from data.json and changed by the requests. The cars are
 * a plain stand-in too: their status lives in that state and is set from outside over HTTP on
 * localhost:18080 (POST /vehicles/VIN/status with a JSON object of VehicleStatusDto and
 * KeyCardHolderDto fields; POST /vehicles/VIN/end ends its rental on the backend's side).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prironia.common.acre.CalendarReservationDto;
import com.prironia.common.acre.CalendarReservationState;
import com.prironia.common.acre.StationAssetCategory;
import com.prironia.common.acre.StationDto;
import com.prironia.common.acre.StationTimetableDto;
import com.prironia.common.client.ACRECancelCalendarReservationResponseCode;
import com.prironia.common.client.ACRECreateCalendarReservationResponseCode;
import com.prironia.common.client.CowVersionState;
import com.prironia.common.client.ServerBaseEvent;
import com.prironia.common.client.EndRentalFailedReturnCode;
import com.prironia.common.client.fromServer.S2C_BookingResponseEvent;
import com.prironia.common.client.fromServer.S2C_CalendarReservationListEvent;
import com.prironia.common.client.fromServer.S2C_CancelBookingResponseEvent;
import com.prironia.common.client.fromServer.S2C_CancelCalendarReservationResponseEvent;
import com.prironia.common.client.fromServer.S2C_ConnectedVehiclesAtStationEvent;
import com.prironia.common.client.fromServer.S2C_ConnectedVehiclesEvent;
import com.prironia.common.client.fromServer.S2C_CreateCalendarReservationResponse;
import com.prironia.common.client.fromServer.S2C_DamagesEvent;
import com.prironia.common.client.fromServer.S2C_DriverStateSyncEvent;
import com.prironia.common.client.fromServer.S2C_EndRentalFailedEvent;
import com.prironia.common.client.fromServer.S2C_EndRentalSuccessEvent;
import com.prironia.common.client.fromServer.S2C_RequestLvcFailedEvent;
import com.prironia.common.client.fromServer.S2C_StartRentalFailedEvent;
import com.prironia.common.client.fromServer.S2C_StartRentalSuccessEvent;
import com.prironia.common.client.fromServer.S2C_StationListEvent;
import com.prironia.common.client.fromServer.S2C_StationTimetableListEvent;
import com.prironia.common.client.fromServer.S2C_VehicleStatusEvent;
import com.prironia.common.client.serialization.ServerBaseEventSerializer;
import com.prironia.common.driver.AccountDto;
import com.prironia.common.driver.AccountType;
import com.prironia.common.driver.BookingDto;
import com.prironia.common.driver.DriverDto;
import com.prironia.common.driver.DriverLicenseState;
import com.prironia.common.driver.DriverState;
import com.prironia.common.parking.StationAssetDto;
import com.prironia.common.vehicle.BookingResponseResult;
import com.prironia.common.vehicle.DamageDto;
import com.prironia.common.vehicle.EndRentalSuccessResult;
import com.prironia.common.vehicle.KeyCardHolderDto;
import com.prironia.common.vehicle.VehicleCoreDto;
import com.prironia.common.vehicle.VehicleDto;
import com.prironia.common.vehicle.VehicleModelType;
import com.prironia.common.vehicle.VehicleState;
import com.prironia.common.vehicle.VehicleStatusDto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.InterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.zip.GZIPOutputStream;

public class Backend extends AbstractInterceptHandler implements IAuthenticator, IAuthorizatorPolicy {

    public static final int MQTT_PORT = 18883;
    public static final int CONTROL_PORT = 18080;
    private static final long BOOKING_MILLIS = 15 * 60000L;
    private static final long HOUR = 3600000L;
    private static final int PIN_ATTEMPTS = 3;

    private static Backend running;

    private final File dir;
    private final Server broker = new Server();
    /** The sign-in services, whose access tokens the broker accepts too. */
    public final SignIn signIn;
    private final ServerBaseEventSerializer serializer = ServerBaseEventSerializer.create();
    private Data data;
    private long loadedAt;
    private final Map<Long, CalendarReservationDto> reservations = new LinkedHashMap<Long, CalendarReservationDto>();
    private long nextReservationId = 10000;
    private int wrongPins;
    private int wrongStartPins;
    private DriverState driverState;
    private String driverToken;
    private String clientVersion;
    private String rentedVin;
    private String bookedVin;
    private final Set<String> shownCodes = new CopyOnWriteArraySet<String>();
    /** The vehicle list topics that clients subscribed. */
    private final Set<String> vehicleTopics = new CopyOnWriteArraySet<String>();

    /** What the backend was told that has no answer, one line each, for a test to look at. */
    public final List<String> received = new CopyOnWriteArrayList<String>();

    /** The data file's shape. */
    static class Data {
        String minimumClientVersion;
        List<TokenData> tokens;
        DriverData driver;
        List<StationData> stations;
        List<ReservationData> reservations;
        List<VehicleData> vehicles;
    }

    static class VehicleData {
        String vin;
        String plate;
        long stationId;
        long locationId;
        double latitude;
        double longitude;
        String address;
        String fuelType;
        String fuelPin;
        VehicleModelType model;
        String lvc;
        VehicleState state;
        DamageDto[] damages;
        VehicleStatusDto status;
        KeyCardHolderDto keyCardHolder;
    }

    static class TokenData {
        String token;
        String secret;
        boolean revoked;
    }

    static class DriverData {
        String firstName;
        String lastName;
        String pin;
        DriverLicenseState licenseState;
        List<AccountData> accounts;
    }

    static class AccountData {
        long accountId;
        String displayName;
        AccountType accountType;
        List<Long> grantedLocationIds;
    }

    static class StationData {
        long stationId;
        long locationId;
        String stationName;
        double latitude;
        double longitude;
        String address;
        String city;
        String openHours;
        List<AssetData> assets;
        long vehicleAlwaysAvailableAfterHours;
        long parkspaceAlwaysAvailableAfterHours;
        List<SpanData> roundtripTimespans;
    }

    static class AssetData {
        StationAssetCategory category;
        String url;
        String description;
        int orderNumber;
    }

    static class SpanData {
        long fromHours;
        long untilHours;
    }

    static class ReservationData {
        long id;
        long fromStation;
        long toStation;
        long startHours;
        long hours;
        CalendarReservationState state;
        long accountId;
    }

    private Backend(File dir) throws IOException {
        this.dir = dir;
        this.signIn = new SignIn(dir);
    }

    /** Starts the broker and the backend once per process, or resets the running one's state. */
    public static synchronized Backend start(File dir) throws IOException {
        if (running == null) {
            Backend backend = new Backend(dir);
            backend.reset();
            backend.startBroker();
            try {
                backend.signIn.start();
            } catch (Exception e) {
                throw new IOException(e);
            }
            running = backend;
        } else {
            running.reset();
            running.signIn.reset();
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "stubs/server"));
        System.out.println("Backend stand-in: MQTT over TLS on localhost:" + MQTT_PORT + ", sign-in services on https://localhost:"
                + SignIn.PORT + ", cars on http://localhost:" + CONTROL_PORT);
    }

    /** Loads the state from the data file again, dropping every change made since. */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dir, "data.json").toPath(), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        }
        loadedAt = System.currentTimeMillis();
        reservations.clear();
        for (ReservationData r : data.reservations) {
            reservations.put(r.id, reservation(r.id, at(r.startHours), at(r.startHours + r.hours), r.fromStation,
                    r.toStation, r.state, r.accountId));
        }
        wrongPins = 0;
        wrongStartPins = 0;
        driverState = DriverState.IDLE;
        rentedVin = null;
        bookedVin = null;
        shownCodes.clear();
        received.clear();
    }

    public synchronized void setMinimumClientVersion(String version) {
        data.minimumClientVersion = version;
    }

    private void startBroker() throws IOException {
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", "disabled");
        props.setProperty("ssl_port", String.valueOf(MQTT_PORT));
        props.setProperty("jks_path", new File(dir, "tls/server.p12").getAbsolutePath());
        props.setProperty("key_store_type", "pkcs12");
        props.setProperty("key_store_password", "password");
        props.setProperty("key_manager_password", "password");
        props.setProperty("allow_anonymous", "false");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        List<InterceptHandler> handlers = Collections.<InterceptHandler>singletonList(this);
        broker.startServer(new MemoryConfig(props), handlers, null, this, this);
        HttpServer control = HttpServer.create(new InetSocketAddress("127.0.0.1", CONTROL_PORT), 0);
        control.createContext("/vehicles/", this::control);
        control.start();
    }

    /** POST /vehicles/VIN/status sets the car's status fields; POST /vehicles/VIN/end ends its rental. */
    private void control(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        int code = 404;
        if (path.length == 4 && "POST".equals(exchange.getRequestMethod())) {
            if ("status".equals(path[3])) {
                JsonObject fields = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                code = setVehicleStatus(path[2], fields) ? 204 : 404;
            } else if ("end".equals(path[3])) {
                code = endRentalByBackend(path[2]) ? 204 : 404;
            }
        }
        exchange.sendResponseHeaders(code, -1);
        exchange.close();
    }

    private long at(long hours) {
        return loadedAt + hours * HOUR;
    }

    // IAuthenticator: the user name is the OAuth token, the password its secret.
    @Override
    public synchronized boolean checkValid(String clientId, String username, byte[] password) {
        if (username == null || password == null) {
            return false;
        }
        String secret = new String(password, StandardCharsets.UTF_8);
        for (TokenData t : data.tokens) {
            if (t.token.equals(username)) {
                return !t.revoked && t.secret.equals(secret);
            }
        }
        return signIn.brokerAccepts(username, secret);
    }

    @Override
    public boolean canWrite(Topic topic, String user, String client) {
        return true;
    }

    @Override
    public boolean canRead(Topic topic, String user, String client) {
        return true;
    }

    @Override
    public String getID() {
        return "backend";
    }

    @Override
    public void onSessionLoopError(Throwable error) {
        error.printStackTrace();
    }

    @Override
    public void onSubscribe(InterceptSubscribeMessage msg) {
        String topic = msg.getTopicFilter();
        if (topic.endsWith("/CONNECTEDVEHICLES") || topic.endsWith("/CONNECTEDVEHICLES.GZ")) {
            vehicleTopics.add(topic);
            synchronized (this) {
                publishVehicleList(topic);
            }
        }
    }

    @Override
    public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
        vehicleTopics.remove(msg.getTopicFilter());
    }

    @Override
    public void onPublish(InterceptPublishMessage msg) {
        String topic = msg.getTopicName();
        String json = msg.getPayload().toString(StandardCharsets.UTF_8);
        int drivers = topic.indexOf("DRIVERS/");
        if (drivers < 0) {
            return;
        }
        try {
            JsonObject event = JsonParser.parseString(json).getAsJsonObject();
            String prefix = topic.substring(0, drivers);
            String token = topic.substring(drivers + "DRIVERS/".length(), topic.lastIndexOf('/'));
            synchronized (this) {
                handle(event.get("eventType").getAsString(), event, prefix, token);
            }
        } catch (RuntimeException e) {
            System.err.println("Backend stand-in: cannot handle " + json + " on " + topic);
            e.printStackTrace();
        }
    }

    private void handle(String type, JsonObject event, String prefix, String token) {
        if ("CUSTOMER_CONNECT".equals(type)) {
            if (event.get("connected").getAsBoolean()) {
                driverToken = token;
                clientVersion = text(event, "cowVersion");
                sendStateSync(token);
                publish(prefix + "VSERVER/STATIONLIST", new S2C_StationListEvent(stations()));
                publish(prefix + "VSERVER/STATIONLIST/STATIONTIMETABLES", new S2C_StationTimetableListEvent(timetables()));
                sendReservationList(token);
            } else {
                received.add("DISCONNECT " + text(event, "mqttClientId"));
            }
        } else if ("DRIVER_MESSAGE".equals(type)) {
            received.add("DRIVER_MESSAGE " + text(event, "driverMessage"));
        } else if ("TRIP_PREPARATION_FINISHED".equals(type)) {
            received.add("TRIP_PREPARATION_FINISHED " + token);
        } else if ("REQUEST_CREATE_CALENDAR_RESERVATION".equals(type)) {
            createReservation(token, event);
        } else if ("REQUEST_CANCEL_CALENDAR_RESERVATION".equals(type)) {
            cancelReservation(token, event.get("calendarReservationId").getAsLong());
        } else if ("SHOW_LVC".equals(type)) {
            showCode(token, text(event, "targetVehicle"));
        } else if ("START_RENT".equals(type)) {
            startRental(token, event);
        } else if ("END_RENT".equals(type)) {
            endRental(token);
        } else if ("REQUEST_DAMAGES".equals(type)) {
            VehicleData v = vehicle(text(event, "vin"));
            publish(p2p(token), new S2C_DamagesEvent(text(event, "vin"), v == null ? new DamageDto[0] : v.damages));
        } else if ("REQUEST_BOOKING".equals(type)) {
            book(token, text(event, "targetVehicle"));
        } else if ("REQUEST_CANCEL_BOOKING".equals(type)) {
            cancelBooking(token);
        } else {
            received.add("UNANSWERED " + type);
        }
    }

    private static String text(JsonObject event, String name) {
        JsonElement value = event.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private void sendStateSync(String token) {
        List<AccountDto> accounts = new ArrayList<AccountDto>();
        for (AccountData a : data.driver.accounts) {
            accounts.add(new AccountDto(a.accountId, a.displayName, a.accountType, a.grantedLocationIds));
        }
        DriverDto driver = new DriverDto(data.driver.firstName, data.driver.lastName, accounts);
        CowVersionState version = compareVersions(clientVersion, data.minimumClientVersion) < 0
                ? CowVersionState.UPDATE_NECESSARY : CowVersionState.UPTODATE;
        VehicleData rented = vehicle(rentedVin);
        publish(p2p(token), new S2C_DriverStateSyncEvent(driverState, rentedVin, rented == null ? null : status(rented),
                rented == null ? null : keyCardHolder(rented), rented == null ? null : rented.damages,
                rented == null ? null : core(rented), driver, version, data.driver.licenseState));
    }

    private VehicleData vehicle(String vin) {
        for (VehicleData v : data.vehicles) {
            if (v.vin.equals(vin)) {
                return v;
            }
        }
        return null;
    }

    private VehicleStatusDto status(VehicleData v) {
        JsonObject fields = new Gson().toJsonTree(v.status).getAsJsonObject();
        fields.addProperty("vin", v.vin);
        fields.addProperty("timestamp", System.currentTimeMillis());
        return new Gson().fromJson(fields, VehicleStatusDto.class);
    }

    private static KeyCardHolderDto keyCardHolder(VehicleData v) {
        return new KeyCardHolderDto(v.vin, System.currentTimeMillis(), v.keyCardHolder.isKeyInHolder(),
                v.keyCardHolder.isFuelingCardInHolder(), v.keyCardHolder.isParkingCardInHolder());
    }

    private static VehicleCoreDto core(VehicleData v) {
        return new VehicleCoreDto(v.vin, v.plate, v.fuelType, v.fuelPin, v.model, v.locationId);
    }

    private static VehicleDto listed(VehicleData v) {
        return new VehicleDto(v.vin, v.longitude, v.latitude, v.plate, v.status.getFuellevel(), v.address,
                String.valueOf(v.locationId));
    }

    /** Publishes the vehicles that can be had at the station or location a list topic names. */
    private void publishVehicleList(String topic) {
        String[] parts = topic.split("/");
        boolean gz = topic.endsWith(".GZ");
        long id = Long.parseLong(parts[parts.length - (gz ? 3 : 2)]);
        List<VehicleDto> vehicles = new ArrayList<VehicleDto>();
        for (VehicleData v : data.vehicles) {
            boolean available = v.state == VehicleState.FREE || v.vin.equals(bookedVin);
            if (available && (gz ? v.locationId : v.stationId) == id) {
                vehicles.add(listed(v));
            }
        }
        try {
            if (gz) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (GZIPOutputStream zip = new GZIPOutputStream(bytes)) {
                    zip.write(serializer.serialize(new S2C_ConnectedVehiclesEvent(vehicles, id)).getBytes(StandardCharsets.UTF_8));
                }
                publish(topic, bytes.toByteArray());
            } else {
                publish(topic, new S2C_ConnectedVehiclesAtStationEvent(id, vehicles));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void vehiclesChanged() {
        for (String topic : vehicleTopics) {
            publishVehicleList(topic);
        }
    }

    private void showCode(String token, String vin) {
        if (vehicle(vin) == null) {
            publish(p2p(token), new S2C_RequestLvcFailedEvent(S2C_RequestLvcFailedEvent.ReturnCode.VEHICLE_NOT_FOUND));
        } else {
            shownCodes.add(vin);
        }
    }

    /** The code the car shows on its display, or null while it shows none. */
    public synchronized String displayedCode(String vin) {
        return shownCodes.contains(vin) ? vehicle(vin).lvc : null;
    }

    private void startRental(String token, JsonObject request) {
        VehicleData v = vehicle(text(request, "targetVehicle"));
        AccountData account = account(request.get("accountId").getAsLong());
        S2C_StartRentalFailedEvent.ReturnCode code = null;
        if (v == null) {
            code = S2C_StartRentalFailedEvent.ReturnCode.VEHICLE_NOT_FOUND;
        } else if (v.state != VehicleState.FREE && !v.vin.equals(bookedVin)) {
            code = S2C_StartRentalFailedEvent.ReturnCode.VEHICLE_ALREADY_IN_USE;
        } else if (!data.driver.pin.equals(text(request, "pin"))) {
            code = ++wrongStartPins >= PIN_ATTEMPTS ? S2C_StartRentalFailedEvent.ReturnCode.PIN_LOCKED
                    : S2C_StartRentalFailedEvent.ReturnCode.WRONG_PIN;
        } else if (!shownCodes.contains(v.vin) || !v.lvc.equals(text(request, "lvc"))) {
            code = S2C_StartRentalFailedEvent.ReturnCode.WRONG_LVC;
        } else if (account == null || !account.grantedLocationIds.contains(v.locationId)) {
            code = S2C_StartRentalFailedEvent.ReturnCode.ACCOUNT_NOT_GRANTED;
        } else if (!v.status.getConnected()) {
            code = S2C_StartRentalFailedEvent.ReturnCode.VEHICLE_NOT_CONNECTED;
        }
        if (code != null) {
            publish(p2p(token), new S2C_StartRentalFailedEvent(null, code));
            return;
        }
        wrongStartPins = 0;
        shownCodes.remove(v.vin);
        v.state = VehicleState.INUSERENTED;
        bookedVin = null;
        rentedVin = v.vin;
        driverState = DriverState.TRIP;
        List<AccountDto> accounts = new ArrayList<AccountDto>();
        accounts.add(new AccountDto(account.accountId, account.displayName, account.accountType, account.grantedLocationIds));
        publish(p2p(token), new S2C_StartRentalSuccessEvent(v.damages, core(v), accounts));
        sendStateSync(token);
        publish(p2p(token), new S2C_VehicleStatusEvent(token, status(v), keyCardHolder(v), v.state));
        vehiclesChanged();
    }

    private void endRental(String token) {
        VehicleData v = vehicle(rentedVin);
        if (v == null) {
            publish(p2p(token), new S2C_EndRentalFailedEvent(EndRentalFailedReturnCode.VEHICLE_NOT_READY));
            return;
        }
        VehicleStatusDto st = v.status;
        boolean open = st.isDoorDriverOpen() || st.isDoorPassengerOpen() || st.isDoorDriverRearOpen()
                || st.isDoorPassengerRearOpen() || st.isDoorRearOpen() || st.isLightOn() || st.isIgnitionOn()
                || st.isWindowDriverOpen() || st.isWindowPassengerOpen() || st.isWindowDriverRearOpen()
                || st.isWindowPassengerRearOpen() || !Boolean.TRUE.equals(v.keyCardHolder.isKeyInHolder())
                || !Boolean.TRUE.equals(v.keyCardHolder.isFuelingCardInHolder());
        if (open) {
            publish(p2p(token), new S2C_EndRentalFailedEvent(EndRentalFailedReturnCode.CRITERIA_NOT_MET));
        } else if (Boolean.FALSE.equals(st.isInBusinessArea())) {
            publish(p2p(token), new S2C_EndRentalFailedEvent(EndRentalFailedReturnCode.OUT_OF_BUSINESS_AREA));
        } else {
            finishRental(token, v, EndRentalSuccessResult.USER);
        }
    }

    private void finishRental(String token, VehicleData v, EndRentalSuccessResult result) {
        v.state = VehicleState.FREE;
        rentedVin = null;
        driverState = DriverState.IDLE;
        publish(p2p(token), new S2C_EndRentalSuccessEvent(result));
        sendStateSync(token);
        vehiclesChanged();
    }

    /** Drops the client's connection, as a network failure would. */
    public void dropConnection(String clientId) {
        broker.disconnectClient(clientId);
    }

    /** Ends the car's rental from the backend's side, as the backend does on its own. */
    public synchronized boolean endRentalByBackend(String vin) {
        VehicleData v = vehicle(vin);
        if (v == null || !vin.equals(rentedVin)) {
            return false;
        }
        finishRental(driverToken, v, EndRentalSuccessResult.AUTO);
        return true;
    }

    /** Sets the car's status fields (those of VehicleStatusDto and KeyCardHolderDto) and pushes the new status. */
    public synchronized boolean setVehicleStatus(String vin, JsonObject fields) {
        VehicleData v = vehicle(vin);
        if (v == null) {
            return false;
        }
        Gson gson = new Gson();
        JsonObject status = gson.toJsonTree(v.status).getAsJsonObject();
        JsonObject holder = gson.toJsonTree(v.keyCardHolder).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            (holder.has(field.getKey()) || field.getKey().endsWith("InHolder") ? holder : status).add(field.getKey(), field.getValue());
        }
        v.status = gson.fromJson(status, VehicleStatusDto.class);
        v.keyCardHolder = gson.fromJson(holder, KeyCardHolderDto.class);
        if (vin.equals(rentedVin) && driverToken != null) {
            publish(p2p(driverToken), new S2C_VehicleStatusEvent(driverToken, status(v), keyCardHolder(v), v.state));
        }
        vehiclesChanged();
        return true;
    }

    private void book(String token, String vin) {
        VehicleData v = vehicle(vin);
        S2C_BookingResponseEvent.ReturnCode code;
        if (v == null) {
            code = S2C_BookingResponseEvent.ReturnCode.VEHICLE_NOT_FOUND;
        } else if (bookedVin != null) {
            code = S2C_BookingResponseEvent.ReturnCode.CONCURRENT_BOOKINGS;
        } else if (v.state != VehicleState.FREE) {
            code = S2C_BookingResponseEvent.ReturnCode.WRONG_OPERATION_STATE;
        } else {
            code = S2C_BookingResponseEvent.ReturnCode.SUCCESS;
        }
        BookingDto booking = null;
        if (code == S2C_BookingResponseEvent.ReturnCode.SUCCESS) {
            v.state = VehicleState.BOOKED;
            bookedVin = vin;
            booking = new BookingDto(listed(v), System.currentTimeMillis() + BOOKING_MILLIS);
        }
        publish(p2p(token), new S2C_BookingResponseEvent(vin, code, null, code == S2C_BookingResponseEvent.ReturnCode.SUCCESS
                ? BookingResponseResult.SUCCESS : BookingResponseResult.FAILED, booking));
        vehiclesChanged();
    }

    private void cancelBooking(String token) {
        VehicleData v = vehicle(bookedVin);
        if (v != null) {
            v.state = VehicleState.FREE;
            bookedVin = null;
            vehiclesChanged();
        }
        publish(p2p(token), new S2C_CancelBookingResponseEvent(v != null ? BookingResponseResult.SUCCESS : BookingResponseResult.FAILED));
    }

    /** Compares dotted version numbers part by part; a missing version counts as the oldest. */
    static int compareVersions(String a, String b) {
        if (a == null) {
            return -1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private StationData stationData(long id) {
        for (StationData s : data.stations) {
            if (s.stationId == id) {
                return s;
            }
        }
        return null;
    }

    private StationDto station(long id) {
        StationData s = stationData(id);
        List<StationAssetDto> assets = new ArrayList<StationAssetDto>();
        for (AssetData a : s.assets) {
            assets.add(new StationAssetDto(a.category, a.url, a.description, a.orderNumber));
        }
        return new StationDto(s.stationId, s.locationId, s.stationName, s.latitude, s.longitude, s.address, s.city,
                s.openHours, assets);
    }

    private List<StationDto> stations() {
        List<StationDto> result = new ArrayList<StationDto>();
        for (StationData s : data.stations) {
            result.add(station(s.stationId));
        }
        return result;
    }

    private List<StationTimetableDto> timetables() {
        List<StationTimetableDto> result = new ArrayList<StationTimetableDto>();
        for (StationData s : data.stations) {
            List<StationTimetableDto.Timespan> spans = new ArrayList<StationTimetableDto.Timespan>();
            for (SpanData span : s.roundtripTimespans) {
                spans.add(new StationTimetableDto.Timespan(at(span.fromHours), at(span.untilHours)));
            }
            result.add(new StationTimetableDto(s.stationId, at(s.vehicleAlwaysAvailableAfterHours),
                    at(s.parkspaceAlwaysAvailableAfterHours), spans));
        }
        return result;
    }

    private CalendarReservationDto reservation(long id, long from, long until, long fromStation, long toStation,
            CalendarReservationState state, long accountId) {
        return new CalendarReservationDto(id, new Date(from), new Date(until), station(fromStation), station(toStation),
                state, accountId);
    }

    private void sendReservationList(String token) {
        publish(p2p(token), new S2C_CalendarReservationListEvent(new ArrayList<CalendarReservationDto>(reservations.values())));
    }

    private AccountData account(long id) {
        for (AccountData a : data.driver.accounts) {
            if (a.accountId == id) {
                return a;
            }
        }
        return null;
    }

    private void createReservation(String token, JsonObject request) {
        long from = request.get("from").getAsLong();
        long until = request.get("until").getAsLong();
        StationData start = stationData(request.get("fromStationId").getAsLong());
        StationData end = stationData(request.get("toStationId").getAsLong());
        JsonElement accountId = request.get("accountId");
        AccountData account = accountId == null ? null : account(accountId.getAsLong());
        ACRECreateCalendarReservationResponseCode code;
        if (!data.driver.pin.equals(text(request, "driverPin"))) {
            code = ++wrongPins >= PIN_ATTEMPTS ? ACRECreateCalendarReservationResponseCode.PIN_LOCKED
                    : ACRECreateCalendarReservationResponseCode.PIN_WRONG;
        } else if (account == null) {
            code = ACRECreateCalendarReservationResponseCode.ACCOUNT_NOT_FOUND;
        } else if (start == null || end == null) {
            code = ACRECreateCalendarReservationResponseCode.STATION_NOTAVAILABLE;
        } else if (start.locationId != end.locationId) {
            code = ACRECreateCalendarReservationResponseCode.START_AND_DESTINATION_STATION_NOT_IN_SAME_LOCATION;
        } else if (!account.grantedLocationIds.contains(start.locationId)) {
            code = ACRECreateCalendarReservationResponseCode.NOT_ALLOWED;
        } else if (from >= until || until < System.currentTimeMillis()) {
            code = ACRECreateCalendarReservationResponseCode.DATE_PLAUSIBILITY_CHECK;
        } else if (!available(start, end, from, until)) {
            code = ACRECreateCalendarReservationResponseCode.STATION_NOTAVAILABLE;
        } else if (overlaps(from, until)) {
            code = ACRECreateCalendarReservationResponseCode.HAS_RESERVATION_IN_SAME_TIMESPAN;
        } else {
            code = ACRECreateCalendarReservationResponseCode.SUCCESS;
        }
        if (code != ACRECreateCalendarReservationResponseCode.PIN_WRONG
                && code != ACRECreateCalendarReservationResponseCode.PIN_LOCKED) {
            wrongPins = 0;
        }
        CalendarReservationDto created = null;
        if (code == ACRECreateCalendarReservationResponseCode.SUCCESS) {
            long id = nextReservationId++;
            created = reservation(id, from, until, start.stationId, end.stationId, CalendarReservationState.PUBLISHED,
                    account.accountId);
            reservations.put(id, created);
        }
        publish(p2p(token), new S2C_CreateCalendarReservationResponse(code, created, System.currentTimeMillis()));
        sendReservationList(token);
    }

    /** A vehicle can be had from the station's timestamp on, or for a round trip inside one of its timespans. */
    private boolean available(StationData start, StationData end, long from, long until) {
        boolean vehicle = from >= at(start.vehicleAlwaysAvailableAfterHours);
        for (SpanData span : start.roundtripTimespans) {
            vehicle |= start == end && at(span.fromHours) <= from && until <= at(span.untilHours);
        }
        return vehicle && until >= at(end.parkspaceAlwaysAvailableAfterHours);
    }

    private boolean overlaps(long from, long until) {
        for (CalendarReservationDto r : reservations.values()) {
            if (r.getCalendarReservationState() != CalendarReservationState.CANCELED
                    && from < r.getEndTimestamp() && r.getStartTimestamp() < until) {
                return true;
            }
        }
        return false;
    }

    private void cancelReservation(String token, long id) {
        CalendarReservationDto r = reservations.get(id);
        ACRECancelCalendarReservationResponseCode code;
        if (r == null) {
            code = ACRECancelCalendarReservationResponseCode.RESERVATION_NOT_EXISTING;
        } else if (r.getCalendarReservationState() == CalendarReservationState.EXECUTED) {
            code = ACRECancelCalendarReservationResponseCode.RESERVATION_ALREADY_IN_PROGRESS;
        } else {
            reservations.remove(id);
            code = ACRECancelCalendarReservationResponseCode.SUCCESS;
        }
        publish(p2p(token), new S2C_CancelCalendarReservationResponseEvent(code, id));
        sendReservationList(token);
    }

    private static String p2p(String token) {
        return "C2G/P2P/" + token;
    }

    private void publish(String topic, ServerBaseEvent event) {
        try {
            publish(topic, serializer.serialize(event).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void publish(String topic, byte[] payload) {
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false).payload(Unpooled.copiedBuffer(payload)).build(), "backend");
    }
}
