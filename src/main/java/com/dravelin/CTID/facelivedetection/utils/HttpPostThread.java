/*
 * Runs HttpUtils.httpPost on its own thread and passes the reply to the callback on that same
 * thread; a failed request still calls back, with an empty string or whatever text was read before
 * the failure.
 */
package com.dravelin.CTID.facelivedetection.utils;

class HttpPostThread extends  Thread{

    /**
     * url
     */
    private String url;

    /**
     * body data
     */
    private  String body;

    /**
     * callback
     */
    private  HttpUtils.HttpUtilsCallBack callback;

    HttpPostThread(String url, String body, HttpUtils.HttpUtilsCallBack callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String res = HttpUtils.httpPost(url,body);
            if(callback!=null){
                callback.onResult(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
