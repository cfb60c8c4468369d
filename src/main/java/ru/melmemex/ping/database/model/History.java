/*
 * Holds one ping session record: target host and IP, start and end timestamps, packet counts,
 * answer-time statistics, connection type and carrier. Setting a start or end timestamp also fills
 * its formatted date and time strings, which dateTime joins for display. getSentLostPercent and
 * getMinAvgMax build slash-separated summaries through the shared append helper, which prints a
 * dash for any missing number. Equality and hashing cover every field, the derived strings
 * included.
 */
package ru.melmemex.ping.database.model;

import android.content.Context;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import ru.melmemex.ping.R;

public class History implements Serializable {

    /**
     * The three type constants are the exact strings that isCellular and getLocConnectionType
     * match against.
     */
    public static final String TYPE_CELLULAR = "cellular";

    public static final String TYPE_WIFI = "wifi";

    public static final String TYPE_NO_DATA = "no_data";

    private String id;

    private String host;

    private String ip;

    private Long started;

    private Long ended;

    private Integer packetsSent;

    private Integer packetsLost;

    /**
     * Stored as given; it is not computed from packetsSent and packetsLost.
     */
    private Integer lostPercent;

    /**
     * A new record counts as no-data until setType is called.
     */
    private String type = TYPE_NO_DATA;

    private String additionalInfo;

    /**
     * The four date and time strings mirror started and ended. setStarted and setEnded overwrite
     * them, but their own setters can put them out of step with the timestamps.
     */
    private String startedDate;

    private String startedTime;

    private String endedDate;

    private String endedTime;

    private Double avgAnswerTime;

    private Double minAnswerTime;

    private Double maxAnswerTime;

    private Double devAnswerTime;

    private Boolean success;

    private String carrierName;

    private String sourcePing;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getIp() {
        return this.ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Long getStarted() {
        return this.started;
    }

    /**
     * Passing null throws NullPointerException when formatDate unboxes the value for new Date,
     * after started has already been assigned.
     */
    public void setStarted(Long started) {
        this.started = started;
        setStartedDate(formatDate(started));
        setStartedTime(formatTime(started));
    }

    public Long getEnded() {
        return this.ended;
    }

    /**
     * As in setStarted, null fails during formatting after ended has already been stored.
     */
    public void setEnded(Long ended) {
        this.ended = ended;
        setEndedDate(formatDate(ended));
        setEndedTime(formatTime(ended));
    }

    public Integer getPacketsSent() {
        return this.packetsSent;
    }

    public void setPacketsSent(Integer packetsSent) {
        this.packetsSent = packetsSent;
    }

    public Integer getPacketsLost() {
        return this.packetsLost;
    }

    public void setPacketsLost(Integer packetsLost) {
        this.packetsLost = packetsLost;
    }

    public Integer getLostPercent() {
        return this.lostPercent;
    }

    public void setLostPercent(Integer lostPercent) {
        this.lostPercent = lostPercent;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdditionalInfo() {
        // A null field reads as an empty string here, but equals and hashCode see the raw null, so
        // a null value and an empty value compare unequal.
        return this.additionalInfo == null ? "" : this.additionalInfo;
    }

    public void setAdditionalInfo(String internetTypeInfo) {
        this.additionalInfo = internetTypeInfo;
    }

    public String getStartedDate() {
        return startedDate;
    }

    public void setStartedDate(String startedDate) {
        this.startedDate = startedDate;
    }

    public String getStartedTime() {
        return startedTime;
    }

    public void setStartedTime(String startedTime) {
        this.startedTime = startedTime;
    }

    public String getEndedDate() {
        return endedDate;
    }

    public void setEndedDate(String endedDate) {
        this.endedDate = endedDate;
    }

    public String getEndedTime() {
        return endedTime;
    }

    public void setEndedTime(String endedTime) {
        this.endedTime = endedTime;
    }

    public Double getAvgAnswerTime() {
        return avgAnswerTime;
    }

    public void setAvgAnswerTime(Double avgAnswerTime) {
        this.avgAnswerTime = avgAnswerTime;
    }

    public Double getMinAnswerTime() {
        return minAnswerTime;
    }

    public void setMinAnswerTime(Double minAnswerTime) {
        this.minAnswerTime = minAnswerTime;
    }

    public Double getMaxAnswerTime() {
        return maxAnswerTime;
    }

    public void setMaxAnswerTime(Double maxAnswerTime) {
        this.maxAnswerTime = maxAnswerTime;
    }

    public Double getDevAnswerTime() {
        return devAnswerTime;
    }

    public void setDevAnswerTime(Double devAnswerTime) {
        this.devAnswerTime = devAnswerTime;
    }

    /**
     * Joins date and time with one space. If the matching timestamp was never set, both parts are
     * null and the result is the text "null null".
     */
    public String dateTime(boolean ended) {
        if (ended) {
            return getEndedDate() + " " + getEndedTime();
        } else {
            return getStartedDate() + " " + getStartedTime();
        }
    }

    public boolean isCellular() {
        // The constant comes first, so a null type yields false instead of throwing.
        return TYPE_CELLULAR.equals(getType());
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getSourcePing() {
        return sourcePing;
    }

    public void setSourcePing(String sourcePing) {
        this.sourcePing = sourcePing;
    }

    public String getLocConnectionType(Context context) {
        // A switch on a null String throws NullPointerException, so this needs a non-null type.
        // The field default supplies one unless setType(null) was called. Any unrecognised value
        // gets the no-data label.
        switch (getType()) {
            case History.TYPE_CELLULAR:
                return context.getString(R.string.cellular_net);
            case History.TYPE_WIFI:
                return context.getString(R.string.wi_fi_net);
            case History.TYPE_NO_DATA:
            default:
                return context.getString(R.string.no_data_net);
        }
    }

    /**
     * Formats in the device's default time zone and locale as a four-digit year, month and day
     * joined by hyphens. A new formatter is created on every call.
     */
    private String formatDate(Long data) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date(data));
    }

    /**
     * Works like formatDate but gives 24-hour hours, minutes and seconds.
     */
    private String formatTime(Long data) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(new Date(data));
    }

    /**
     * Compares all 21 fields, including id and the derived date and time strings. These are the
     * same fields hashed in hashCode, so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        History history = (History) o;
        return Objects.equals(id, history.id) && Objects.equals(host, history.host) && Objects.equals(ip, history.ip) && Objects.equals(started, history.started) && Objects.equals(ended, history.ended) && Objects.equals(packetsSent, history.packetsSent) && Objects.equals(packetsLost, history.packetsLost) && Objects.equals(lostPercent, history.lostPercent) && Objects.equals(type, history.type) && Objects.equals(additionalInfo, history.additionalInfo) && Objects.equals(startedDate, history.startedDate) && Objects.equals(startedTime, history.startedTime) && Objects.equals(endedDate, history.endedDate) && Objects.equals(endedTime, history.endedTime) && Objects.equals(avgAnswerTime, history.avgAnswerTime) && Objects.equals(minAnswerTime, history.minAnswerTime) && Objects.equals(maxAnswerTime, history.maxAnswerTime) && Objects.equals(devAnswerTime, history.devAnswerTime) && Objects.equals(success, history.success) && Objects.equals(carrierName, history.carrierName) && Objects.equals(sourcePing, history.sourcePing);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, host, ip, started, ended, packetsSent, packetsLost, lostPercent, type, additionalInfo, startedDate, startedTime, endedDate, endedTime, avgAnswerTime, minAnswerTime, maxAnswerTime, devAnswerTime, success, carrierName, sourcePing);
    }

    @Override
    public String toString() {
        // Leaves out id, carrierName and sourcePing, although equals compares them.
        return "History{" +
                "host='" + host + '\'' +
                ", ip='" + ip + '\'' +
                ", started=" + started +
                ", ended=" + ended +
                ", packetsSent=" + packetsSent +
                ", packetsLost=" + packetsLost +
                ", lostPercent=" + lostPercent +
                ", type='" + type + '\'' +
                ", additionalInfo='" + additionalInfo + '\'' +
                ", startedDate='" + startedDate + '\'' +
                ", startedTime='" + startedTime + '\'' +
                ", endedDate='" + endedDate + '\'' +
                ", endedTime='" + endedTime + '\'' +
                ", avgAnswerTime=" + avgAnswerTime +
                ", minAnswerTime=" + minAnswerTime +
                ", maxAnswerTime=" + maxAnswerTime +
                ", devAnswerTime=" + devAnswerTime +
                ", success=" + success +
                '}';
    }

    /**
     * Lists sent, lost and percent in that order, each followed by the separator from append.
     */
    public String getSentLostPercent() {
        StringBuilder builder = new StringBuilder();
        append(getPacketsSent(), builder);
        append(getPacketsLost(), builder);
        append(getLostPercent(), builder);
        // Cuts the trailing " / ". For sent 10, lost 2 and percent 20, the builder holds "10 / 2 /
        // 20 / " of length 14, and setLength(11) leaves "10 / 2 / 20". With all three null it
        // gives "- / - / -".
        int idx = builder.length() - 1;
        builder.setLength(idx - 2);
        return builder.toString();
    }

    /**
     * Lists min, avg, max (not the field declaration order) and trims the trailing separator the
     * same way as getSentLostPercent.
     */
    public String getMinAvgMax() {
        StringBuilder builder = new StringBuilder();
        append(getMinAnswerTime(), builder);
        append(getAvgAnswerTime(), builder);
        append(getMaxAnswerTime(), builder);
        int idx = builder.length() - 1;
        builder.setLength(idx - 2);
        return builder.toString();
    }

    /**
     * Writes the number's string form, or a dash for null, then the separator that callers cut
     * from the final entry.
     */
    private void append(Number number, StringBuilder builder) {
        if (number == null) builder.append("-");
        else builder.append(number);
        builder.append(" / ");
    }
}
