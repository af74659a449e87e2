package com.calteto.syrifen_kernel.model.APIResponsePollInfo;

/**
 * An answer given to a poll.
 */
public class Datum_ {

    private int id;
    private int pollId;
    private String option;

    public int getId() {
        return id;
    }

    public int getPollId() {
        return pollId;
    }

    public String getOption() {
        return option;
    }
}
