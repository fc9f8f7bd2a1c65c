package com.zaltador.collect.tools;

import android.content.Context;

import com.dratetor.router.helper.CollectionHelper;
import com.dratetor.router.model.CollectInfo;

/** Hands the SDK's records to the collection components. */
public class AcquisitionTools {
    private static final AcquisitionTools instance = new AcquisitionTools();

    public static AcquisitionTools getInstance() {
        return instance;
    }

    /** An event record: its kind (em, e.g. "1" started, "4" done), params, the event (eb) and an extra value. */
    public void collectEvent(Context context, String em, String ep, String eb, String eone) {
        CollectInfo info = new CollectInfo();
        info.setEb(eb);
        info.setEp(ep);
        info.setEm(em);
        info.setEone(eone);
        CollectionHelper.collectEvent(info);
    }

    /** A failed request: the request, its error code and message, and the kind of request. */
    public void collectNetWorkError(Context context, String url, String errorCode, String errorInfo, String askType) {
        CollectInfo info = new CollectInfo();
        info.setUrl(url);
        info.setErrorCode(errorCode);
        info.setErrorInfo(errorInfo);
        info.setAskType(askType);
        CollectionHelper.networkError(info);
    }
}
