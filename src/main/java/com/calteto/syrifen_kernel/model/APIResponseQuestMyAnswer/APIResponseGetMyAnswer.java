package com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer;

import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_;

import java.util.List;

/**
 * The listener's own answers.
 */
public class APIResponseGetMyAnswer {

    private List<Datum_> data;

    public List<Datum_> getData() {
        return data;
    }
}
