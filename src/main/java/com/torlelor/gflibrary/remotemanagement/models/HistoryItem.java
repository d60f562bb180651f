package com.torlelor.gflibrary.remotemanagement.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One fence infringement of the history list, or a year/month header row.
 * name, message and readableTime come from the server; time, geo and header are set after parsing.
 */
@JsonObject
public class HistoryItem {

    @JsonField
    private String name;
    @JsonField
    private String message;
    @JsonField
    private String readableTime;
    private Long time;
    private boolean geo;
    private boolean header;

    public String getName() {return name;}
    public void setName(String name) {this.name = name;}

    public String getMessage() {return message;}
    public void setMessage(String message) {this.message = message;}

    public String getReadableTime() {return readableTime;}
    public void setReadableTime(String readableTime) {this.readableTime = readableTime;}

    public Long getTime() {return time;}
    public void setTime(long time) {this.time = time;}

    public boolean isGeo() {return geo;}
    public void setGeo(boolean geo) {this.geo = geo;}

    public boolean isHeader() {return header;}
    public void setHeader(boolean header) {this.header = header;}
}
