// Stand-in for NeoForge's FMLPaths: the game folder comes from the setting host.gameDir (default: the working folder).
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config"), MODSDIR("mods");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return Path.of(System.getProperty("host.gameDir", ".")).toAbsolutePath().normalize().resolve(relative);
    }
}
