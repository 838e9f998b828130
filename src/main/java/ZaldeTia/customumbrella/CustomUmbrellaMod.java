package ZaldeTia.customumbrella;

import ZaldeTia.customumbrella.common.config.ServerConfig;
import ZaldeTia.customumbrella.common.event.CommonEventHandler;
import ZaldeTia.customumbrella.common.network.ModNetworking;
import ZaldeTia.customumbrella.common.registry.ModItemGroups;
import ZaldeTia.customumbrella.common.registry.ModItems;
import ZaldeTia.customumbrella.common.registry.ModSounds;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entrypoint. Loads the server config, then registers the item, sounds, creative tab,
 * server packet receivers and server event hooks.
 */
public final class CustomUmbrellaMod implements ModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("customumbrella");

    @Override
    public void onInitialize() {
        ServerConfig.load();
        ModItems.init();
        ModSounds.init();
        ModItemGroups.init();
        ModNetworking.registerServerReceivers();
        CommonEventHandler.register();
        LOGGER.info("Custom Umbrella initialised.");
    }
}
