/*
 * Platform-neutral contract for gathering addons and for looking one up, or checking for one, by
 * dimension resource location.
 */
package fox.mods.access_denied.platform.services;

import fox.mods.access_denied_api.api.AccessDeniedAddon;

import net.minecraft.resources.ResourceLocation;

public interface IPlatformAddon {

    void gatherAddons();

    AccessDeniedAddon getAddon(ResourceLocation dimension);

    boolean hasAddon(ResourceLocation dimension);

}
