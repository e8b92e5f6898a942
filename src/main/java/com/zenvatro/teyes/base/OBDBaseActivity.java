package com.zenvatro.teyes.base;

import com.zenvatro.teyes.obd.AbstractGatewayService;
import com.zenvatro.teyes.obd.ObdProgressListener;

/**
 * A screen that shows live OBD data: the service hands it the jobs of its {@link #commandList()}.
 */
public abstract class OBDBaseActivity extends BaseActivity implements ObdProgressListener {
    protected AbstractGatewayService service;
}
