/*
 * Collects addons on NeoForge by posting an AccessDeniedAddonEvent for listeners to fill, then
 * stores each reported addon in the shared CommonClass.ADDONS keyed by its dimension. Both lookups
 * read only that shared store, so they see addons only after gatherAddons has run.
 */
package fox.mods.access_denied.platform.services;

import fox.mods.access_denied.CommonClass;
import fox.mods.access_denied_api.api.AccessDeniedAddon;
import fox.mods.access_denied_api.api.event.AccessDeniedAddonEvent;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

public class NFPlatformAddonManager implements IPlatformAddon {

    @Override
    public void gatherAddons() {
        AccessDeniedAddonEvent event = new AccessDeniedAddonEvent();
        NeoForge.EVENT_BUS.post(event);

        for (AccessDeniedAddon addon : event.getAddons()) {
            CommonClass.ADDONS.put(addon.getDimension(), addon);
        }
    }

    @Override
    @Nullable
    public AccessDeniedAddon getAddon(ResourceLocation dimension) {
        return CommonClass.ADDONS.get(dimension);
    }

    @Override
    public boolean hasAddon(ResourceLocation dimension) {
        // A dimension mapped to null counts as absent, the same as an unmapped one.
        return CommonClass.ADDONS.get(dimension) != null;
    }
}
