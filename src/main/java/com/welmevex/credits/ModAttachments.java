/*
 * Declares the per-player credits attachment: an integer starting at 0, saved under the "credits"
 * field and carried to the respawned player on death. ATTACHMENTS must be attached to the mod bus,
 * which ModRegistry.register does, before CREDITS can be read.
 */
package com.welmevex.credits;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Data attachments, registered in the ATTACHMENT_TYPES registry.
 * Serialized (int) and copied on death.
 */
public final class ModAttachments {

    private ModAttachments() {}

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, CreditsMod.MODID);

    public static final Supplier<AttachmentType<Integer>> CREDITS =
            ATTACHMENTS.register("credits", () -> AttachmentType.builder(() -> 0)
                    .serialize(Codec.INT.fieldOf("credits"))
                    .copyOnDeath()
                    .build());
}
