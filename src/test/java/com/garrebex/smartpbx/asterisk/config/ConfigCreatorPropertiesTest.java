/*
 * Verifies that constructing ConfigCreatorProperties fills its static PropertiesValue fields from
 * the shipped settings, checking the AMI port and user, the SSH port and the template directory.
 */
package com.garrebex.smartpbx.asterisk.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfigCreatorPropertiesTest {

    @Test
    public void loadsTheShippedSettings() throws Exception {
        new ConfigCreatorProperties();
        assertEquals(5038, ConfigCreatorProperties.PropertiesValue.ASTERISK_AMI_PORT);
        assertEquals("ami", ConfigCreatorProperties.PropertiesValue.ASTERISK_AMI_USERNAME);
        assertEquals(2222, ConfigCreatorProperties.PropertiesValue.ASTERISK_SSH_PORT);
        assertEquals("src/main/resources/asterisk/template/",
                ConfigCreatorProperties.PropertiesValue.CONFIG_TEMPLATE_DIR);
    }
}
