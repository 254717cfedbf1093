// Stand-in for NeoForge's ModConfig: a registered config of a mod.
package net.neoforged.fml.config;

public class ModConfig {
    private final IConfigSpec spec;

    public ModConfig(IConfigSpec spec) {
        this.spec = spec;
    }

    public IConfigSpec getSpec() { return spec; }
}
