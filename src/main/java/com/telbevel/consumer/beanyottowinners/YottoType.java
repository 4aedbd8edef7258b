package com.telbevel.consumer.beanyottowinners;

/**
 * The Enum YottoType.
 * Yotto kinds a winners request can ask for; their names are sent in ReqYottoWinners.yottoType.
 */
public enum YottoType {
    CB,
    CITY,
    CTRY,
    QCK,
    RESPN,
    SYS
}
