// Stand-in for Forge's CapabilityProvider: capabilities answered by the providers attached to it
// (Forge's AttachCapabilitiesEvent), none once they are invalidated.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.util.LazyOptional;

public abstract class CapabilityProvider<B> {
    private final List<ICapabilityProvider> providers = new ArrayList<>();
    private boolean valid = true;

    /**
     * Forge offers no public attach method: providers come from AttachCapabilitiesEvent when the
     * object gathers its capabilities.
     */
    public void attachCapability(ICapabilityProvider provider) {
        providers.add(provider);
    }

    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        if (!valid) {
            return LazyOptional.empty();
        }
        for (ICapabilityProvider provider : providers) {
            LazyOptional<T> found = provider.getCapability(capability);
            if (found.isPresent()) {
                return found;
            }
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        valid = false;
    }
}
