/*
 * Mutable holder for one ping result together with details of the device that produced it: user
 * id, device name and language, OS and version, IP, target, connection type, answer times and
 * packet counts. The constructor sets all thirteen fields at once, and each field has a plain
 * getter and setter. Every field is a reference type, so any of them may hold null.
 */
package ru.melmemex.ping.network.model;

public class PingNetworkData {

    private String userUid;

    private String deviceName;

    private String deviceLanguage;

    private String os;

    private String osVersion;

    private String ip;

    /**
     * The host or address that was pinged, kept apart from ip.
     */
    private String pingTarget;

    private String connectionType;

    /**
     * Answer times are boxed Doubles, so a missing value stays null rather than defaulting to
     * zero.
     */
    private Double minAnswer;

    private Double maxAnswer;

    private Double avgAnswer;

    private Integer packetsSent;

    private Integer packetsLost;

    /**
     * The parameters run min, max, avg. A caller passing values by position must keep that order,
     * because swapping avg and max compiles without error. Arguments are stored exactly as given,
     * with no checks.
     */
    public PingNetworkData(String userUid, String deviceName, String deviceLanguage, String os, String osVersion,
                           String ip, String pingTarget, String connectionType, Double minAnswer,
                           Double maxAnswer, Double avgAnswer, Integer packetsSent, Integer packetsLost) {
        this.userUid = userUid;
        this.deviceName = deviceName;
        this.deviceLanguage = deviceLanguage;
        this.os = os;
        this.osVersion = osVersion;
        this.ip = ip;
        this.pingTarget = pingTarget;
        this.connectionType = connectionType;
        this.minAnswer = minAnswer;
        this.maxAnswer = maxAnswer;
        this.avgAnswer = avgAnswer;
        // Only sent and lost counts are kept here; there is no lost-percentage field.
        this.packetsSent = packetsSent;
        this.packetsLost = packetsLost;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPingTarget() {
        return pingTarget;
    }

    public void setPingTarget(String pingTarget) {
        this.pingTarget = pingTarget;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public Double getMinAnswer() {
        return minAnswer;
    }

    public void setMinAnswer(Double minAnswer) {
        this.minAnswer = minAnswer;
    }

    public Double getMaxAnswer() {
        return maxAnswer;
    }

    public void setMaxAnswer(Double maxAnswer) {
        this.maxAnswer = maxAnswer;
    }

    public Double getAvgAnswer() {
        return avgAnswer;
    }

    public void setAvgAnswer(Double avgAnswer) {
        this.avgAnswer = avgAnswer;
    }

    public Integer getPacketsSent() {
        return packetsSent;
    }

    public void setPacketsSent(Integer packetsSent) {
        this.packetsSent = packetsSent;
    }

    public Integer getPacketsLost() {
        return packetsLost;
    }

    public void setPacketsLost(Integer packetsLost) {
        this.packetsLost = packetsLost;
    }

}
