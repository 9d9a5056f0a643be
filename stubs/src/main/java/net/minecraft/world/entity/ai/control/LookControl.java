// Stand-in for Minecraft's LookControl: turns a mob toward a target, at most so many degrees a call.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    private final Entity mob;

    public LookControl(Entity mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity target, float maxYRot, float maxXRot) {
        float wanted = (float) Math.toDegrees(Math.atan2(-(target.getX() - mob.getX()), target.getZ() - mob.getZ()));
        float delta = ((wanted - mob.getYRot()) % 360 + 540) % 360 - 180;
        mob.setYRot(mob.getYRot() + Math.max(-maxYRot, Math.min(maxYRot, delta)));
    }
}
