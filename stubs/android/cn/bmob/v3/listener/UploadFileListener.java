// Stand-in for the Bmob SDK (cn.bmob.v3), which no registry here serves.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UploadFileListener {
    /** Called on the main thread when the upload ends: null on success, else the failure. */
    public abstract void done(BmobException e);
}
