// Stands in for the Baidu place search (a map server): matches the keyword against the place list's names and addresses, pages of 10, answer on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    /**
     * Fixed at 10 here; the Baidu SDK takes the page size from the option's pageCapacity, which
     * defaults to 10.
     */
    private static final int PAGE = 10;
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() { return new PoiSearch(); }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) { this.listener = listener; }

    public void destroy() { listener = null; }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.city == null || option.keyword == null || option.keyword.isEmpty()) return false;
        List<PoiInfo> found = new ArrayList<>();
        if (option.city.isEmpty() || PlaceList.CITY.contains(option.city) || option.city.contains(PlaceList.CITY)) {
            for (PoiInfo p : PlaceList.all()) if (p.name.contains(option.keyword) || p.address.contains(option.keyword)) found.add(p);
        }
        PoiResult r = new PoiResult();
        int from = option.pageNum * PAGE;
        if (from >= found.size()) r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        else r.allPoi = found.subList(from, Math.min(found.size(), from + PAGE));
        OnGetPoiSearchResultListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onGetPoiResult(r));
        return true;
    }
}
