// Stand-in for Minecraft's CreativeModeTabs: the tabs' keys.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;

public final class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> TABS = ResourceKey.m_135788_(new ResourceLocation("creative_mode_tab"));
    public static final ResourceKey<CreativeModeTab> f_256797_ = ResourceKey.m_135785_(TABS, new ResourceLocation("combat"));
    public static final ResourceKey<CreativeModeTab> f_256869_ = ResourceKey.m_135785_(TABS, new ResourceLocation("tools_and_utilities"));
    /**
     * Lists only these two tabs, while Minecraft has many more.
     */
    public static final List<ResourceKey<CreativeModeTab>> ALL = List.of(f_256797_, f_256869_);
}
