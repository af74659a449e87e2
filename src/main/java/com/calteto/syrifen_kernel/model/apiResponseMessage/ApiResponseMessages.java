package com.calteto.syrifen_kernel.model.apiResponseMessage;

import java.util.List;

/**
 * The messages of a station's chat, oldest first.
 */
public class ApiResponseMessages {

    private List<ApiResponseLastPinMessage> data;

    public List<ApiResponseLastPinMessage> getData() {
        return data;
    }
}
