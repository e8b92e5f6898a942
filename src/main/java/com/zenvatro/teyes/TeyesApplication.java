/*
 * Application subclass that keeps the app-wide reference to the bound OBD gateway service, so code
 * outside the binding activity can reach it. MainActivity stores the service here once binding
 * completes, and getService returns null until then.
 */
package com.zenvatro.teyes;

import android.app.Application;

import com.zenvatro.teyes.obd.AbstractGatewayService;

/**
 * Application class
 */
public class TeyesApplication extends Application {
    private static final String TAG = TeyesApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
    }


    private AbstractGatewayService service;

    public void setService(AbstractGatewayService service) {
        this.service = service;
    }

    public AbstractGatewayService getService() {
        return service;
    }
}
