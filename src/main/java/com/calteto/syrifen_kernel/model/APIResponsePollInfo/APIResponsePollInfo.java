package com.calteto.syrifen_kernel.model.APIResponsePollInfo;

import java.util.List;

/**
 * The active polls or contests of a station chat, newest first, with the listener's answers.
 */
public class APIResponsePollInfo {

    private List<Datum> data;
    private Meta meta;

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
