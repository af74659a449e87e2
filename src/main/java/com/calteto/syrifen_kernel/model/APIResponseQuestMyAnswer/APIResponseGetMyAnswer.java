package com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer;

/**
 * The listener's own answers; the screens read none of its values.
 */
public class APIResponseGetMyAnswer {
}
