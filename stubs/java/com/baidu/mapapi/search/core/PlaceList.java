// Stands in for the Baidu place database behind search, geocoding and location: a dozen places in one city.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class PlaceList {
    public static final String CITY = "临沂市";

    private static final Object[][] PLACES = {
        {"人民广场", "兰山区金雀山路与沂蒙路交叉口", 35.0560, 118.3440},
        {"市人民医院", "兰山区解放路27号", 35.0612, 118.3505},
        {"实验中学", "兰山区沂蒙路108号", 35.0701, 118.3398},
        {"汽车总站", "兰山区通达路1号", 35.0755, 118.3311},
        {"火车站", "兰山区站前街1号", 35.1021, 118.3603},
        {"体育中心", "北城新区沂河路10号", 35.1052, 118.3551},
        {"市图书馆", "北城新区北京路3号", 35.1077, 118.3472},
        {"滨河公园", "河东区滨河东路88号", 35.0483, 118.4012},
        {"中心菜市场", "罗庄区罗庄路56号", 35.0102, 118.4235},
        {"商业大厦", "罗庄区沂河路200号", 35.0079, 118.4290},
        {"第二人民医院", "河东区人民大街66号", 35.0221, 118.4150},
        {"科技园", "河东区工业大道9号", 34.9988, 118.4402},
    };

    /** Every place, in list order. */
    public static List<PoiInfo> all() {
        List<PoiInfo> out = new ArrayList<>();
        for (Object[] p : PLACES) {
            PoiInfo i = new PoiInfo();
            i.name = (String) p[0];
            i.address = (String) p[1];
            i.location = new LatLng((Double) p[2], (Double) p[3]);
            out.add(i);
        }
        return out;
    }

    /** The places within maxMetres of the point, nearest first. */
    public static List<PoiInfo> near(LatLng point, double maxMetres) {
        List<PoiInfo> out = new ArrayList<>();
        for (PoiInfo i : all()) if (DistanceUtil.getDistance(point, i.location) <= maxMetres) out.add(i);
        out.sort(Comparator.comparingDouble(i -> DistanceUtil.getDistance(point, i.location)));
        return out;
    }
}
