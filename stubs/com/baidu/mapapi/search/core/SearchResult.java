// Stand-in for the Baidu map SDK (not served): what every search answer has: its status, 0 when
// something was found, and its error.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public int status;
    public ERRORNO error;

    protected SearchResult(boolean found) {
        error = found ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND;
        status = error.ordinal();
    }
}
