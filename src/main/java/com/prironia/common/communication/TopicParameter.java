/*
 * Topic path segments, whose names TopicStringFactory joins with '/' to build topic strings.
 */
package com.prironia.common.communication;

public enum TopicParameter {
    USAGE,
    BOOKING,
    CONNECTEDVEHICLES,
    STATIONLIST, STATION, CONNECT, COMMAND, VEHICLESTATUS, STATIONTIMETABLES, WHITELIST, WHITELISTHASH, CONFIG,

    WSUTEXTS, WSUTEXTSHASH,

    GPSTRACKING;
}
