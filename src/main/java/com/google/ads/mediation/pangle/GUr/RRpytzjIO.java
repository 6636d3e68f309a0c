package com.google.ads.mediation.pangle.GUr;

/** String pool: the extra key under which MediaService reads the media item. */
public class RRpytzjIO {
    /**
     * Sender and reader must use this same key, or the media item is not found.
     */
    public static String GBQUqSMzyY = "INTENT_MEDIA_ITEM";
}
