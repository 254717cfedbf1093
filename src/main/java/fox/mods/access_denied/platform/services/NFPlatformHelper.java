/*
 * Answers platform questions through NeoForge's FML: whether a mod id is loaded, whether the game
 * runs outside production, where the mod's config folder lies, and which builder screen factory a
 * name maps to. As an IPlatformHelper, it is the kind of object Services.PLATFORM holds.
 */
package fox.mods.access_denied.platform.services;

import fox.mods.access_denied.Constants;
import fox.mods.access_denied_api.api.builder.BuilderScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;
import fox.mods.access_denied_api.registry.BuilderScreenRegistry;

import java.io.File;
import java.nio.file.Path;
import java.util.function.Function;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;

public class NFPlatformHelper implements IPlatformHelper {

    @Override
    public String getPlatformName() {
        return "NeoForge";
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return !FMLEnvironment.production;
    }

    @Override
    public File configDir() {
        return configDirPath().toFile();
    }

    @Override
    public Path configDirPath() {
        // The folder is the game config directory plus a subfolder named after the mod id, and
        // configDir returns the same path as a File.
        return FMLPaths.CONFIGDIR.get().resolve(Constants.MOD_ID);
    }

    @Override
    public Function<BuilderContext, BuilderScreen> getScreenFactory(String screenName) {
        return BuilderScreenRegistry.get(screenName);
    }
}
