// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry here serves.
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh container as its listeners receive it.
 */
public interface RefreshLayout {
}
