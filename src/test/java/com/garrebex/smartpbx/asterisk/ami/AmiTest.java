/*
 * Checks Ami.executeSipReload against a local AmiStandIn on port 15038: a correct login triggers
 * one reload, and a wrong secret throws the login-failure message without reloading.
 */
package com.garrebex.smartpbx.asterisk.ami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.garrebex.smartpbx.stubs.AmiStandIn;

import org.junit.Test;

public class AmiTest {

    @Test
    public void sipReloadLogsInAndReloads() throws Exception {
        try (AmiStandIn ami = new AmiStandIn(15038, "ami", "ami-pw")) {
            ami.start();
            new Ami().executeSipReload("ami", "ami-pw", "127.0.0.1", 15038);
            assertEquals(1, ami.reloadCount());
            try {
                new Ami().executeSipReload("ami", "wrong", "127.0.0.1", 15038);
                fail("a wrong secret must fail");
            } catch (Exception e) {
                assertEquals("AMIの認証（ログイン）に失敗しました。", e.getMessage());
            }
            // Still 1, so the failed login never reached the reload.
            assertEquals(1, ami.reloadCount());
        }
    }
}
