/*
 * Wraps the events response; data holds each Event of the list.
 */
package com.calteto.syrifen_kernel.model.apiResponseEventsList;

import java.util.List;

public class ApiResponseEventsList {

    private List<Event> data;

    public List<Event> getData() {
        return data;
    }
}
