package com.telbevel.consumer.beanyottowinners;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The Class YottoWinners.
 * Element of YottoWinnersList; no member is read by the app (see beanyotto.YottoWinners).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class YottoWinners {
}
