/*
 * Submits an English listening answer sheet and returns the server's result list. The caller wraps
 * id, start time, end time and items in the nested EnglishListenAnswerBean, and onEventRun posts
 * those four as form fields. An accepted response is parsed into EnglishListenResultListBean and
 * attached to the event.
 */
package com.peldevo.msx.http;

import com.peldevo.msx.bean.EnglishListenResultListBean;
import com.peldevo.msx.http.core.Event;

import java.util.HashMap;

/**
 *  听力能力测试提交
 * @File: SendEnglishListenAnswerHpptRunner.java
 * @Package com.peldevo.msx.http
 */
public class SendEnglishListenAnswerHpptRunner extends HttpRunner {

    /**
     * Carrier for the event's first parameter; each field is sent under a form key of the same
     * name.
     */
    public class EnglishListenAnswerBean {
        public String id;
        public String startTime;
        public String endTime;
        public String items;
    }

    @Override
    public void onEventRun(Event event) throws Exception {

        HashMap<String, String> valuesHashMap = new HashMap<String, String>();
        EnglishListenAnswerBean englishListenAnswerBean = (EnglishListenAnswerBean) event.getParamAtIndex(0);

        valuesHashMap.put("id", englishListenAnswerBean.id);
        valuesHashMap.put("startTime", englishListenAnswerBean.startTime);
        valuesHashMap.put("endTime", englishListenAnswerBean.endTime);
        valuesHashMap.put("items", englishListenAnswerBean.items);

        String response = doPostToStr("http://api.app.example/audio/post-answer", valuesHashMap);
        if (isResponseOk(response, event)) {
            EnglishListenResultListBean resultBean = gson.fromJson(response, EnglishListenResultListBean.class);
            event.addReturnParam(resultBean);
            event.setSuccess(true);
        }

    }

}
