/*
 * Fills the shared CommonClass.ADDONS map, keyed by dimension, with the addons passed to the
 * Fabric addon callback, and answers lookups from it, so gatherAddons must run before getAddon or
 * hasAddon can find anything.
 */
package fox.mods.access_denied.platform.services;

import fox.mods.access_denied.CommonClass;
import fox.mods.access_denied_api.api.AccessDeniedAddon;
import fox.mods.access_denied_api.api.event.AccessDeniedAddonCallback;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class FabricPlatformAddonManager implements IPlatformAddon
{

    @Override
    public void gatherAddons()
    {
        // Each addon is stored under the key its own getDimension returns.
        AccessDeniedAddonCallback.EVENT.invoker().register(addon -> CommonClass.ADDONS.put(addon.getDimension(), addon));
    }

    @Nullable
    @Override
    public AccessDeniedAddon getAddon(ResourceLocation dimension)
    {
        return CommonClass.ADDONS.get(dimension);
    }

    @Override
    public boolean hasAddon(ResourceLocation dimension)
    {
        // A dimension counts as having an addon only when the lookup returns non-null.
        return CommonClass.ADDONS.get(dimension) != null;
    }
}
