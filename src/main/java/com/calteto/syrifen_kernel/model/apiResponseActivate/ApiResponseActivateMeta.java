package com.calteto.syrifen_kernel.model.apiResponseActivate;

/**
 * The session of the signed-in listener.
 */
public class ApiResponseActivateMeta {

    private String jwt;

    public String getJwt() {
        return jwt;
    }
}
