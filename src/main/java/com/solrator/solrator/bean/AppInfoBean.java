/*
 * Extends ResultBean with a single AppInfo held in the field unSame, with a plain getter and
 * setter.
 */
package com.solrator.solrator.bean;

import com.solrator.solrator.bean.obj.AppInfo;

public class AppInfoBean extends ResultBean{
    private AppInfo unSame;

    public AppInfo getUnSame() {
        return unSame;
    }

    public void setUnSame(AppInfo unSame) {
        this.unSame = unSame;
    }
}
