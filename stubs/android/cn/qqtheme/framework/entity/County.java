// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry here serves.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
