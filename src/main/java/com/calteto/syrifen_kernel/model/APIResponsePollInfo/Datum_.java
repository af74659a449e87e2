package com.calteto.syrifen_kernel.model.APIResponsePollInfo;

/**
 * An answer given to a poll; the screens read none of its values.
 */
public class Datum_ {
}
