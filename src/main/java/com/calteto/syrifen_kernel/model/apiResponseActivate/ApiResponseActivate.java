package com.calteto.syrifen_kernel.model.apiResponseActivate;

/**
 * Answer of a sign-in: the account and its session.
 */
public class ApiResponseActivate {

    private ApiResponseActivateData data;
    private ApiResponseActivateMeta meta;

    public ApiResponseActivateData getData() {
        return data;
    }

    public ApiResponseActivateMeta getMeta() {
        return meta;
    }
}
