/*
 * Wraps an HTTP response in one of two ways: around a live HttpURLConnection, or around a fixed
 * status code and message when no connection exists. Status, message and header reads go to the
 * connection first and fall back to the stored values if the connection throws or is absent. The
 * body is built fresh on each ijS() call, with hooks on the request's Cg object run before and
 * after. Content length, timing and protocol are fixed values, not read from the connection.
 */
package com.bytedance.sdk.component.Cg.pr.pr.pr;

import android.text.TextUtils;

import com.bytedance.sdk.component.Cg.pr.AlJ;
import com.bytedance.sdk.component.Cg.pr.Tu;
import com.bytedance.sdk.component.Cg.pr.gRB;
import com.bytedance.sdk.component.Cg.pr.pIM;
import com.bytedance.sdk.component.Cg.pr.zGp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class xL extends AlJ {

    /**
     * Fallback status code for the connection-based constructor, so rt() returns -1 if
     * getResponseCode() throws.
     */
    public static int pr = -1;
    int gw;
    HttpURLConnection Cg;
    gRB rt;
    String mW;

    /**
     * Leaves Cg null, so rt() falls back to this code and the header methods return "" or an empty
     * list.
     */
    public xL(int code, String message, gRB request) {
        this.mW = message;
        this.rt = request;
        this.gw = code;
    }

    public xL(HttpURLConnection httpURLConnection, gRB request) {
        gw = pr;
        this.Cg = httpURLConnection;
        this.rt = request;
    }

    @Override
    public long Cg() {
        return 0;
    }

    public gRB Tu() {
        return this.rt;
    }

    @Override
    public Tu Vv() {
        if (Tu() == null || Tu().Cg == null) return null;
        // Wraps the request's Cg field in a new Tu on every call, or returns null when the request
        // or that field is missing.
        return new Tu(Tu().Cg);
    }

    @Override
    public void close() {
        try {
            // Closing goes through ijS(), which opens a new source each time. Any exception,
            // including one raised when the source is null, is swallowed.
            this.ijS().close();
        } catch (Exception ex) {
            // ignore
        }
    }

    @Override
    public boolean gw() {
        // True only for 2xx codes: 204 gives true, 304 false, and the -1 fallback false.
        return rt() >= 200 && rt() < 300;
    }

    @Override
    public zGp ijS() {
        if (Tu() != null && Tu().Cg != null) {
            // cTt() here and gRB() below bracket the creation of the source, and both run even if
            // creation fails.
            Tu().Cg.cTt();
        }

        xj source = null;
        try {
            source = new xj(this.Cg);
        } catch (Exception ex) {
            try {
                // Retries with the connection's error stream. If that also throws, the message is
                // logged and null is returned.
                source = new xj(this.Cg, this.Cg.getErrorStream());
            } catch (Throwable th) {
                com.bytedance.sdk.component.utils.gRB.Cg(th.getMessage());
            }

        }
        if (Tu() != null && Tu().Cg != null) {
            Tu().Cg.gRB();
        }
        return source;
    }

    @Override
    public String mW() throws IOException {
        // A non-empty stored message takes priority over the connection's response message.
        if (!TextUtils.isEmpty(mW)) {
            return mW;
        }
        return this.Cg.getResponseMessage();
    }

    @Override
    public long pr() {
        return 0;
    }

    /**
     * @return nullable
     */
    public String pr(String name) {
        if (this.Cg == null) {
            return "";
        } else {
            // Returns null when the header is absent, as HttpURLConnection.getHeaderField does.
            return this.Cg.getHeaderField(name);
        }

    }

    @Override
    public String pr(String header, String defaultValue) {
        // A missing, null or empty header yields defaultValue. The lookup runs twice when the
        // header exists.
        if (!TextUtils.isEmpty(pr(header))) {
            return pr(header);
        }
        return defaultValue;
    }

    @Override
    public int rt() {
        try {
            return this.Cg.getResponseCode();
        } catch (Exception ex) {
            // A null connection or a failed request reaches this fallback, giving the
            // constructor's code or -1.
            return gw;
        }
    }

    @Override
    public String toString() {
        return "";
    }

    @Override
    public com.bytedance.sdk.component.Cg.pr.ijS xL() {
        if (this.Cg == null) {
            return new com.bytedance.sdk.component.Cg.pr.ijS(new String[]{});
        }
        List<String> headers = new ArrayList<>();
        // Flattens the headers into alternating name and value entries, one pair per value. For
        // example, {"A": ["1","2"]} becomes ["A","1","A","2"].
        for (Map.Entry<String, List<String>> headerFields : Cg.getHeaderFields().entrySet()) {
            for (String headerValue : headerFields.getValue()) {
                // Drops Content-Range pairs only when the status is 206.
                if ("Content-Range".equalsIgnoreCase(headerFields.getKey()) && rt() == 206) {
                    continue;
                }
                headers.add(headerFields.getKey());
                headers.add(headerValue);
            }
        }
        return new com.bytedance.sdk.component.Cg.pr.ijS((String[]) headers.toArray(new String[headers.size()]));
    }

    @Override
    public pIM xj() {
        // Always reports HTTP/1.1, whatever the connection actually used.
        return pIM.HTTP_1_1;
    }
}
