/*
 * Runs HttpUtils.httpGet for one URL on its own thread and passes the body to the callback, which
 * therefore runs on this background thread, not the UI thread; a failed request delivers null.
 */
package com.dravelin.CTID.facelivedetection.utils;

class HttpGetThread extends  Thread{

    /**
     * url
     */
    private String url;

    /**
     * callback
     */
    private  HttpUtils.HttpUtilsCallBack callback;

    HttpGetThread(String url, HttpUtils.HttpUtilsCallBack callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String body =  HttpUtils.httpGet(url);
            if(callback!=null){
                callback.onResult(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
