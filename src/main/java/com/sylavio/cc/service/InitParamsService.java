package com.sylavio.cc.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.sylavio.cc.util.Logger;

/**
 * Background start-up work that LoadingActivity asks for by action ("...action.FOO", "...tbpids",
 * "...ESNUMBER"); each request runs once, in order, off the main thread.
 */
public class InitParamsService extends IntentService {
    private static final String EXTRA_PARAM = "com.sylavio.cc.service.extra.PARAM";

    public InitParamsService() {
        super("InitParamsService");
    }

    public static void startActionParams(Context context, String action, String param) {
        Intent intent = new Intent(context, InitParamsService.class);
        intent.setAction(action);
        intent.putExtra(EXTRA_PARAM, param);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            Logger.debug("InitParamsService:" + intent.getAction() + " " + intent.getStringExtra(EXTRA_PARAM));
        }
    }
}
