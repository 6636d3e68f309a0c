package com.calteto.core.data.json.api;

import com.calteto.core.data.json.podcasts.JSONPodcast;
import java.util.List;

/** The catalogue API's answer for podcasts: the list and the server's update time (ms). */
public class PodcastsResponseAPI {
    /**
     * Gson fills these private fields by name through reflection, so renaming them breaks parsing.
     */
    private List<JSONPodcast> podcasts;
    private long updateTime;

    public List<JSONPodcast> getPodcasts() {
        return podcasts;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
