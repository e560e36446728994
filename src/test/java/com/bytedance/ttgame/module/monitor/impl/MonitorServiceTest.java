/*
 * Checks that ending a trace with a zero limit applies a twenty-second cap. A trace with a
 * 19-second span is reported once, with max_time 20000 and its span's task. A second trace idled
 * for 20001 ms, then ended and cancelled, adds no report.
 */
package com.bytedance.ttgame.module.monitor.impl;

import static org.junit.Assert.assertEquals;

import com.bytedance.ttgame.module.monitor.api.IMonitorService;

import g.wrapper.core.common_monitor.CommonMonitor;

import gsdk.main.SdkTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class MonitorServiceTest extends SdkTestBase {
    @Test
    public void endTraceWithZeroUsesTheTwentySecondLimit() throws Exception {
        MonitorService monitor = (MonitorService) service(IMonitorService.class);
        int before = CommonMonitor.reports().size();
        monitor.startTrace();
        monitor.startSpan("init", "net");
        idle(19_000);
        monitor.endSpan("init", "net");
        monitor.endTrace("cold", "MainActivity", 0);
        List<CommonMonitor.Report> reports = CommonMonitor.reports();
        assertEquals(before + 1, reports.size());
        JSONObject trace = reports.get(before).data;
        // Zero passed as the last endTrace argument shows up as the 20000 ms limit.
        assertEquals(20_000, trace.getLong("max_time"));
        assertEquals("net", trace.getJSONArray("spans").getJSONObject(0).getString("task"));

        monitor.startTrace();
        // 20001 ms is one past the limit, so the count asserted below must stay at before + 1.
        idle(20_001);
        monitor.endTrace("cold", "MainActivity", 0);
        monitor.cancelTrace();
        assertEquals(before + 1, CommonMonitor.reports().size());
    }
}
