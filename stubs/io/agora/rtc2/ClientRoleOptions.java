/**
 * Stand-in for Agora RTC's client-role options (io.agora.rtc2).
 */
package io.agora.rtc2;

public class ClientRoleOptions {
    public int audienceLatencyLevel = 2;
}
