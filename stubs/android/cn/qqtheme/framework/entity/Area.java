// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry here serves: what a
// province, a city and a county share, as Gson reads them from city.json.
package cn.qqtheme.framework.entity;

public abstract class Area {
    private String areaName;

    public String getName() {
        return areaName;
    }
}
