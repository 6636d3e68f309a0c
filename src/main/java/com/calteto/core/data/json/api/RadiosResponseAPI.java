package com.calteto.core.data.json.api;

import com.calteto.core.data.json.radios.JSONRadio;
import java.util.List;

/** The catalogue API's answer for radios: the list and the server's update time (ms). */
public class RadiosResponseAPI {
    private List<JSONRadio> radios;
    /**
     * Gson leaves this at 0 when the answer has no updateTime key.
     */
    private long updateTime;

    public List<JSONRadio> getRadios() {
        return radios;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
