// Stand-in for Bukkit's ProjectileSource: whatever can shoot a projectile.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
