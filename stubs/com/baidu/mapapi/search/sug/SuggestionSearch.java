// Stand-in for the Baidu map SDK (not served): suggestions for a keyword, answered at once from the
// PlaceTable (the places whose name holds the keyword, in the city when one is given).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.PlaceTable;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        listener.onGetSuggestionResult(new SuggestionResult(PlaceTable.find(option.keyword, null, option.city, null, null, 0)));
    }

    public void destroy() {
        listener = null;
    }
}
