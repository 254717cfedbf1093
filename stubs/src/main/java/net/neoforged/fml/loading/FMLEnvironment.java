// Stand-in for NeoForge's FMLEnvironment: the physical side this JVM runs as (set by the host).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
    public static boolean production = true;
}
