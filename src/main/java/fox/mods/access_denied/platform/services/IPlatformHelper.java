/*
 * Platform-neutral queries about the mod loader: its name, loaded mods, environment type, config
 * directory as File and Path, and lookup of builder screen factories by name.
 */
package fox.mods.access_denied.platform.services;

import fox.mods.access_denied_api.api.builder.BuilderScreen;
import fox.mods.access_denied_api.api.core.BuilderContext;

import java.io.File;
import java.nio.file.Path;
import java.util.function.Function;

public interface IPlatformHelper {
    
    String getPlatformName();
    
    boolean isModLoaded(String modId);
    
    boolean isDevelopmentEnvironment();
    
    /**
     * Derived from isDevelopmentEnvironment, so implementations supply only the boolean; true
     * gives "development", false gives "production".
     */
    default String getEnvironmentName(){
        return isDevelopmentEnvironment() ? "development" : "production";
    }
    
    File configDir();
    
    Path configDirPath();
    
    /**
     * Returns a function that builds a BuilderScreen from a BuilderContext for the named screen.
     */
    Function<BuilderContext, BuilderScreen> getScreenFactory(String screenName);
}
