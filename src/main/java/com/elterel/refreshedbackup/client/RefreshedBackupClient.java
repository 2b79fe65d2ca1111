/*
 * Client entry point whose initializer registers nothing and does no work.
 */
package com.elterel.refreshedbackup.client;

import net.fabricmc.api.ClientModInitializer;

public class RefreshedBackupClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {}
}
