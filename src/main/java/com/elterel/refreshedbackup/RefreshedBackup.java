/*
 * Registers the common entry point, which on startup only writes a greeting line to the logger
 * named by MOD_ID.
 */
package com.elterel.refreshedbackup;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RefreshedBackup implements ModInitializer {
    public static final String MOD_ID = "refreshed-backup";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Hello Fabric world!");
    }
}
