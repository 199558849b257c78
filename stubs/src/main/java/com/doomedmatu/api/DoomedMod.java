// Stand-in for the optional mod doomedmatu's main class: the launcher loads it only with --with doomedmatu.
package com.doomedmatu.api;

import net.minecraftforge.fml.common.Mod;

@Mod("doomedmatu")
public class DoomedMod { }
