package com.melredor.sdk;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class InitTest extends SdkTestBase {

    @Test
    public void initWithPermissionReachesListenerFromReporterAndChannel() {
        initGranted();
        assertEquals(Arrays.asList("1 init suc", "1 init success"), events);
    }
}
