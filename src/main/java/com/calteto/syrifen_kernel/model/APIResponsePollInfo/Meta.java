/*
 * Holds the listener's answers as Datum_ items; they can be set, but no getter exists.
 */
package com.calteto.syrifen_kernel.model.APIResponsePollInfo;

import java.util.List;

public class Meta {

    private List<Datum_> answers;

    public void setAnswers(List<Datum_> answers) {
        this.answers = answers;
    }
}
