/*
 * Passes a network answer or failure to the LinkRequest that arrives as the context object, and to
 * that request's page. On an answer it logs each response field as text, ends progress for
 * non-local requests, clears busy, stores the response and calls handleAnswer. On a failure it
 * clears busy and, for non-local requests, ends progress and shows the error with kind 1.
 */
package com.zalravel.android.simple.app;

import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.tool.Logger;

import java.util.Iterator;
import java.util.Map;

class LinkCallback
        implements TztNetWork.AnswerListener {
    private final PageView form;

    LinkCallback(PageView form) {
        this.form = form;
    }

    @Override
    public void onAnswer(Object obj, TztNetWork.Response req, TztNetWork.Response res) {
        try {
            Iterator ie = res.fields.entrySet().iterator();
            TztNetWork.Item item = null;
            byte[] bytes = null;
            Map.Entry tmp = null;
            while (ie.hasNext()) {
                tmp = (Map.Entry) ie.next();
                item = (TztNetWork.Item) tmp.getValue();
                bytes = item.data;
                Logger.log("DealData", "DealData:" + item.key + "=" + new String(bytes));
            }
            if (!(((LinkRequest) obj).isLocal)) {
                this.form.setProgress(true, true, 100);
            }
            ((LinkRequest) obj).busy = false;
            ((LinkRequest) obj).answerData = res;
            ((LinkRequest) obj).handleAnswer(req);
        } catch (Exception e) {
            // Any exception, a failed cast included, is only logged, so handleAnswer may not have
            // run.
            Logger.log("error", Logger.stackTraceOf(e));
        }
    }

    @Override
    public void onFailure(Object obj, TztNetWork.Response res, String errorMsg) {
        try {
            ((LinkRequest) obj).busy = false;
            if (!(((LinkRequest) obj).isLocal)) {
                this.form.setProgress(true, true, 100);
                this.form.showError(errorMsg, 1, (LinkRequest) obj);
            }
        } catch (Exception ex) {
        }
    }
}
